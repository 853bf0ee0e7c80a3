/*
 * Declares the callbacks a presenter uses to drive the task index screen. Each task section (exam,
 * OEM, course, survey, road map) is switched on with its own list or off with a matching hide
 * method, and the empty and all-completed layouts are toggled the same way.
 */
package com.galmetra.android.defaults.task.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;

import java.util.List;

/**
 * @description taskIndexView接口
 */
public interface TaskIndexView extends BaseMVPView {

	/**
	 * Each show method takes the list for its own section, while the matching hide method takes no
	 * arguments.
	 */
	void showOemTask(List<OemInfo> oemInfos);

	void hideExamTask();

	void hideOemTask();

	void hideCourseTask();

	void hideMapTask();

	void showCourseTask(List<MyCourseStudy> courseStudies);

	void hideSurveyTask();

	void showSurveyTask(List<SurveyInfo> surveys);

	void showExamTask(List<ExamInfo> task);

	void hideEmptyLayout();

	void showMapTask(List<RoadMapProjectInfo> task);

	void addModelCompletedStatus(boolean isSuccess);

	void checkAndShowEmptyLayout();

	void hideAllCompletedLayout();

	void checkAndShowAllCompletedLayout();
}
