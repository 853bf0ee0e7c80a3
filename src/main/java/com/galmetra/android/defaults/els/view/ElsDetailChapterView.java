package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;

/** 课程章节视图类*/
public interface ElsDetailChapterView extends BaseMVPView {

	/**
	 * 预览 返回章节数据
	 * @param elsCourseChapter
	 * @param isLock
	 */
	void showElsChapter(ElsCourseChapter elsCourseChapter, boolean isLock);
	/**
	 * 显示微课程章节列表
	 * @param playerResult
	 */
	void showMicroCourse(ElsPlayerResult playerResult);
	/**
	 * 显示课前考试弹出层
	 * @param fullScreen
	 * @param isOnlyPre
	 */
	void changeChapterView(boolean fullScreen, boolean isOnlyPre);
	/**
	 * 获取课前测试数据
	 * @param openCoursePaper
	 */
	void loadBeforeData(OpenCoursePaper openCoursePaper);
	/**
	 * 获取课后测试数据
	 * @param openCoursePaper
	 */
	void loadAfterData(OpenCoursePaper openCoursePaper);
	/**
	 * 刷新 fragment view
	 */
    void ChangeChapterFragmentView();
    /**
     * canRemove decides whether the option to remove the selected course is offered.
     */
    void showRemoveSelectedCourse(boolean canRemove);
    /**
     * Prompts the user to enroll in the course, without returning any result.
     */
    void showApplyCourse();
    /**
     * Opens the course study record using the given course info.
     */
    void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo);
}
