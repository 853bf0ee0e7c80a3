/*
 * Contract for the newer course detail screen. A presenter uses it to switch the chapter panel and
 * mask, start audio, SCO, SCORM or micro-course playback, and report collection and praise
 * results. It also uses it to show or update course info and fragments, prompt for course
 * selection or removal, and refresh the study fragment.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/** 课程详情视图类*/
public interface ElsDetailNewView extends BaseMVPView {

	/**
	 * isGone hides the chapter panel; isShowMask controls an overlay mask.
	 */
	void changeChapterView(boolean isGone, boolean isShowMask);
    void playAudioCourse(ElsPlayerResult playerResult);
    void playSco(ElsPlayerResult playerResult);
    void playNoVideoUrlScoCourse(ElsPlayerResult playerResult);
    void playNoVideoUrlCourse(ElsPlayerResult playerResult);
    void collectionOrCancelCourseSuccess(String message);
    void collectionOrCancelCourse(Boolean isCollection);
    void praisedOrCancelCourseSuccess(Boolean isPraised);
	void showCourseBaseInfo(ElsCourseInfo elsCourseInfo);
	void showFragments(ElsCourseInfo elsCourseInfo);
	void updateCourseInfo(ElsCourseInfo elsCourseInfo);
	void showRemoveCourseTip(ElsCourseInfo courseInfo);
	void showSelectCourseTip(ElsCourseInfo elsCourseInfo);
	void updateSelectState(boolean selected);
	void updateStudyFragment(boolean fromScore);
	void completeNewbieTask();
	void showMicroCourse(ElsPlayerResult playerResult);
	void showSCORMCourse(ElsPlayerResult playerResult);
}
