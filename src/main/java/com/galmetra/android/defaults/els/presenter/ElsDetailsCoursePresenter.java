/*
 * Turns the detail screen's actions into model requests and the model's answers into view updates.
 * Each action shows progress and calls ElsDetailsCourseModel, and the model reports back through a
 * matching Success or Failed method; every Success hides progress and every Failed goes through
 * showError. mCollectionType is the one piece of state shared between a request and its answer.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.model.ElsDetailsCourseModel;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Presenter of the course details actions (select, remove, apply, collect, share, play) on top of
 * ElsDetailsCourseModel. Callbacks arriving after the view is gone are dropped.
 */
public class ElsDetailsCoursePresenter extends BaseMVPPresenter<ElsDetailNewView, ElsDetailsCourseModel> {

    /** The handle type of the last collect request, shown again on success. */
    private String mCollectionType;

    public ElsDetailsCoursePresenter(ElsDetailNewView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailsCourseModel initModel() {
        return new ElsDetailsCourseModel(this);
    }

    //--------------------------------------------选课-----------------------------------------------//

    public void selectCourse(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.selectCourse(courseId);
    }

    public void selectCourseSuccess(OpenPhoneCourseStudyRecord studyRecord) {
        if (mView != null) {
            mView.hideProgress();
            // false shows the course as selected; removeSelectedCourseSuccess and
            // applyCourseSuccess pass true for the unselected state.
            mView.updateSelectState(false);
            mView.updateStudyFragment(true);
        }
    }

    public void selectCourseFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void removeSelectedCourse(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.removeSelectedCourse(courseId);
    }

    /**
     * Only a true answer turns the screen back to "not selected".
     */
    public void removeSelectedCourseSuccess(Boolean removed) {
        if (mView != null) {
            mView.hideProgress();
            // The null check guards the unboxing; with null or false the screen keeps its selected
            // state and only progress is hidden.
            if (removed != null && removed) {
                mView.updateSelectState(true);
                mView.updateStudyFragment(false);
            }
        }
    }

    public void removeSelectedCourseFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    //--------------------------------------------报名-----------------------------------------------//

    public void applyCourse(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.applyCourse(courseId);
    }

    /**
     * The application waits for approval, so the course stays unselected until then.
     */
    public void applyCourseSuccess() {
        if (mView != null) {
            mView.hideProgress();
            // Unlike selectCourseSuccess, updateStudyFragment is not called, so the study part
            // stays as it was.
            mView.updateSelectState(true);
        }
    }

    public void applyCourseFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    //--------------------------------------------收藏、分享-----------------------------------------------//

    public void collectionOrCancelCourse(String courseId, String handleType) {
        // Stored before the request so the success callback can tell the view which action was
        // done; a second call sent before the first answers overwrites it.
        mCollectionType = handleType;
        if (mView != null) {
            mView.showProgress();
        }
        mModel.collectionOrCancelCourse(courseId, handleType);
    }

    public void collectionOrCancelCourseSuccess(Boolean result) {
        if (mView != null) {
            mView.hideProgress();
            // The view first gets the server's result, then the handle type saved when the request
            // was sent.
            mView.collectionOrCancelCourse(result);
            mView.collectionOrCancelCourseSuccess(mCollectionType);
        }
    }

    public void collectionOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void shareCourseToWb(String courseId, String shareContent) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.shareCourseToWb(courseId, shareContent);
    }

    public void shareCourseToWbSuccess(Boolean result) {
        if (mView != null) {
            // On success the view only loses its progress indicator.
            mView.hideProgress();
        }
    }

    public void shareCourseToWbFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    //--------------------------------------------播放课程---------------------------------------------//

    public void loadCoursePlayData(String courseId, String scoId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getElsScoPlayerResult(courseId, scoId);
    }

    /**
     * Documents, links and packages open without the video player; audio courses use the audio
     * player; a course or sco with a video url plays it; micro courses show their chapter list; the
     * rest open the sco's own page.
     */
    public void getElsPlayerResultSuccess(ElsPlayerResult result) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // Without a result or its course info there is nothing to choose a player from, so the
        // screen is left with progress hidden and nothing opened.
        if (result == null || result.getElsCourseInfo() == null) {
            return;
        }
        String courseStandard = result.getElsCourseInfo().getCourseStandard();
        // Order matters: the course-standard checks for documents, links, packages and audio come
        // before the video-url checks, so an AUDIOCOURSE that also has a video url still goes to
        // the audio player.
        if ("ONLINEDOC".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)) {
            mView.playNoVideoUrlCourse(result);
        } else if ("AUDIOCOURSE".equals(courseStandard)) {
            mView.playAudioCourse(result);
        } else if (StringUtils.isNotEmpty(result.getElsCourseInfo().getVideoUrl())) {
            mView.playSco(result);
        } else if (result.getElsScoInfo() != null && StringUtils.isNotBlank(result.getElsScoInfo().getVideoUrl())) {
            mView.playSco(result);
        } else if ("MOBILEMICROCOURSE".equals(courseStandard)) {
            mView.showMicroCourse(result);
        } else {
            // Anything else, including a null or unknown courseStandard with no video url, opens
            // the sco's own page.
            mView.playNoVideoUrlScoCourse(result);
        }
    }

    public void getElsPlayerResultFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Shared by every Failed callback: progress is hidden before the error is shown, so a failed
     * request does not leave the spinner up.
     */
    private void showError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
