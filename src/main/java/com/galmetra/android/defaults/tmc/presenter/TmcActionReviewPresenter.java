/*
 * Presenter for three requests: removing a selected micro course, reading the user's available
 * score, and unlocking one item. Each request method shows progress and passes the call to the
 * model. The model is given this presenter, and the matching ...Success and ...Failed methods are
 * its callbacks. Each callback checks mView for null, so a result that arrives with no view
 * attached is dropped.
 */
package com.galmetra.android.defaults.tmc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tmc.model.TmcActionReviewModel;
import com.galmetra.android.defaults.tmc.view.TmcActionReviewView;

/**
 * 任务回顾: removes a selected micro course and unlocks its items with credits.
 */
public class TmcActionReviewPresenter extends BaseMVPPresenter<TmcActionReviewView, TmcActionReviewModel> {

    public TmcActionReviewPresenter(TmcActionReviewView view) {
        attachView(view);
    }

    @Override
    protected TmcActionReviewModel initModel() {
        // The model gets this presenter so it can call the result methods below.
        return new TmcActionReviewModel(this);
    }

    /**
     * 删除已选课
     *
     * @param microCourseId 课程id
     */
    public void removeSelectMicroCourse(String microCourseId) {
        mView.showProgress();
        mModel.removeSelectMicroCourse(microCourseId);
    }

    public void removeSelectMicroCourseSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.removeSelectMicroCourseSuccess();
        }
    }

    public void removeSelectMicroCourseFailed(AppErrorInfo appErrorInfo) {
        showFailure(appErrorInfo);
    }

    /**
     * 获取用户可用积分
     */
    public void getUserAvailableScore() {
        mView.showProgress();
        mModel.getUserAvailableScore();
    }

    public void getUserAvailableScoreSuccess(Double score) {
        if (mView != null) {
            mView.hideProgress();
            mView.getUserAvailableScoreSuccess(score);
        }
    }

    public void getUserAvailableScoreFailed(AppErrorInfo appErrorInfo) {
        showFailure(appErrorInfo);
    }

    /**
     * 解锁课程
     *
     * @param courseId       微课程id
     * @param unLockCredit   解锁所需积分
     * @param customCourseId 任务项id
     */
    public void unlockCourseItem(String courseId, Double unLockCredit, String customCourseId) {
        mView.showProgress();
        // The credit goes along with both ids; the task screen compares it with the available
        // score before it calls this.
        mModel.unlockCourseItem(courseId, unLockCredit, customCourseId);
    }

    public void unlockCourseItemSuccess(String message) {
        if (mView != null) {
            mView.hideProgress();
            mView.unlockCourseItemSuccess(message);
        }
    }

    public void unlockCourseItemFailed(AppErrorInfo appErrorInfo) {
        showFailure(appErrorInfo);
    }

    /**
     * Used by all three ...Failed callbacks. It hides the progress that the request showed and
     * passes the error to the view.
     */
    private void showFailure(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
