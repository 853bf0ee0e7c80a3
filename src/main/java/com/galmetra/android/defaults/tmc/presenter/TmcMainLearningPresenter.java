/*
 * Presenter that reloads one selected micro course and tells the view which of three outcomes
 * occurred: a course to show, a request error, or an empty result. Both failure paths hide
 * progress, but they call different view methods, so an empty course gives its own message instead
 * of an error.
 */
package com.galmetra.android.defaults.tmc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.model.TmcMainLearningModel;
import com.galmetra.android.defaults.tmc.view.TmcMainLearningView;

/**
 * 专栏学习: reloads a selected micro course with the study state of its items.
 */
public class TmcMainLearningPresenter extends BaseMVPPresenter<TmcMainLearningView, TmcMainLearningModel> {

    public TmcMainLearningPresenter(TmcMainLearningView view) {
        attachView(view);
    }

    @Override
    protected TmcMainLearningModel initModel() {
        return new TmcMainLearningModel(this);
    }

    /**
     * 查询专题信息
     *
     * @param courseId 专题id
     */
    public void getMultitaskCourse(String courseId) {
        // Called on every resume and after each unlock, so the view's progress is shown each time.
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }

    /**
     * Null and item-less results go to getMultitaskCourseFailed instead, per its doc.
     */
    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
        if (mView != null) {
            mView.hideProgress();
            mView.showMultitaskCourse(timeMicroCourse);
        }
    }

    /**
     * The request failed.
     */
    public void getMultitaskCourseError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * The course came back null or without items.
     */
    public void getMultitaskCourseFailed() {
        if (mView != null) {
            mView.hideProgress();
            mView.showCourseEmpty();
        }
    }
}
