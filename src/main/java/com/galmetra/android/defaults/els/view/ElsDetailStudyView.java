package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;

import java.util.List;

/** 课程详情视图类*/
public interface ElsDetailStudyView extends BaseMVPView {

	/**
	 * 学习栏 加载不同步骤数据
	 * @param stepList
	 */
	void showStepLayouts(List<ElsCourseStep> stepList);
	/**
	 * 学习栏 显示课程章节列表信息
	 * @param elsCourseChapterList
	 */
	void showChapterList(List<ElsCourseChapterItem> elsCourseChapterList);
	/**
	 * 课程开始考试反馈
	 * @param elsCourseStudyRecord
	 * @param ecc
	 */
	void startStudy(ElsCourseStudyRecord elsCourseStudyRecord, ElsCourseChapterItem ecc);
	/**
	 * 无课前测试
	 */
	void showNoExamDialog();
	/**
	 * 获取课前测试数据
	 * @param openCoursePaper
	 */
	void loadPretestData(OpenCoursePaper openCoursePaper);
	/**
	 * 获取课后测试数据
	 * @param openCoursePaper
	 */
	void loadPosttestData(OpenCoursePaper openCoursePaper);
	/**
	 * 验证是否存在未完成学习步骤
	 */
    void checkIfAllCompleted(List<ElsCourseStep> stepList, boolean goBack);
    
}
