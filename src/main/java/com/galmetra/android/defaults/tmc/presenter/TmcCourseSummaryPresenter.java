/*
 * Presenter with two requests: getMultitaskCourse loads one micro course for the summary view, and
 * selectCourse asks the model to select it. The select result arrives at selectAndGetCourseSuccess
 * with a course object, and the view uses that object to navigate to study. Every callback checks
 * mView for null before it touches the view.
 */
package com.galmetra.android.defaults.tmc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.model.TmcCourseSummaryModel;
import com.galmetra.android.defaults.tmc.view.TmcCourseSummaryView;

/**
 * 专栏摘要: loads a micro course and selects it for the user. Each request shows progress and
 * each callback hides it.
 */
public class TmcCourseSummaryPresenter extends BaseMVPPresenter<TmcCourseSummaryView, TmcCourseSummaryModel> {

    public TmcCourseSummaryPresenter(TmcCourseSummaryView view) {
        attachView(view);
    }

    @Override
    protected TmcCourseSummaryModel initModel() {
        return new TmcCourseSummaryModel(this);
    }

    /**
     * 查询专题信息
     *
     * @param courseId 专题id
     */
    public void getMultitaskCourse(String courseId) {
        // The result comes back through getMultitaskCourseSuccess or getMultitaskCourseFailed.
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }

    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
        if (mView != null) {
            mView.hideProgress();
            mView.showCourseSummary(timeMicroCourse);
        }
    }

    public void getMultitaskCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 选择课程
     *
     * @param courseId 课程id
     */
    public void selectCourse(String courseId) {
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    /**
     * The success carries the course, so the view can open study without loading it again.
     */
    public void selectAndGetCourseSuccess(TimeMicroCourse timeMicroCourse) {
        if (mView != null) {
            mView.hideProgress();
            mView.navigationToStudy(timeMicroCourse);
        }
    }

    /**
     * A failed select keeps the user on the summary and shows the error.
     */
    public void selectAndGetCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
