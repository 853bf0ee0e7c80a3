/*
 * Contract a presenter calls to drive the course detail screen. It covers course info and
 * enrollment, the comment and reply input box, playback for SCO and for courses without a video
 * URL, and collection and praise state. It also covers process display, the download button, and
 * the check of whether the user may load the course.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;

/** 课程详情视图类*/
public interface ElsCourseDetailView extends BaseMVPView {

	void showCourseInfo(ElsCourseInfo courseInfo);

	void showApplyCourse();

	void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo);

	/* 评论   回复 */
    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
    void clearEditContent();
    void playSco(ElsPlayerResult playerResult);
    void playNoVideoUrlScoCourse(ElsPlayerResult playerResult);
    void playNoVideoUrlCourse(ElsPlayerResult playerResult);
    /**
     * Receives a message to show, while collectionOrCancelCourse below receives the resulting
     * collected flag.
     */
    void collectionOrCancelCourseSuccess(String message);
    void collectionOrCancelCourse(Boolean isCollection);
    void praisedOrCancelCourseSuccess(Boolean isPraised);

    void showProcess(OpenProcessInstance processInstance);
    void showDownLoadBtn();

	void checkUserCanLoadCourse(ElsCourseVerification checkResult);
    void hasCollection(ElsCourseChapter elsCourseChapter);
    void hasPraised();

}
