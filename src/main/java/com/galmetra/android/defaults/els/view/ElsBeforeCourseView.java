package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;

import java.util.List;

/** 课前测试 / 课后考试视图 */
public interface ElsBeforeCourseView extends BaseMVPView {

	/**
	 * 显示试卷
	 */
	void showPager(OpenCoursePaper openCoursePaper);

	/**
	 * 翻到指定的题目
	 */
	void toNextPager(int position);

	/**
	 * 答案改变: the answers given so far, the question just answered and its page position.
	 */
	void changeAnswers(List<OpenCourseAnswerItem> openCourseAnswerItems, OpenCourseQuestion question, int circlePosition);

	/**
	 * 交卷成功
	 */
	void submitPager(OpenCoursePaperSubmitResult openCoursePaperSubmitResult);

	/**
	 * 交卷失败
	 */
	void submitFailed(String message);
}
