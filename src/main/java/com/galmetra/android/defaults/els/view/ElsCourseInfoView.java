/*
 * Smaller course-info contract: the presenter hands over course data, enrollment and study-record
 * prompts, and the load-permission check result.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;

/** 课程详情视图类*/
public interface ElsCourseInfoView extends BaseMVPView {

	void showCourseInfo(ElsCourseInfo courseInfo);

	void showApplyCourse();

	void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo);

	void checkUserCanLoadCourse(ElsCourseVerification checkResult);
}
