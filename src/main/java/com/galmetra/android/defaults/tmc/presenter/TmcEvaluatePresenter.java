/*
 * Presenter with two requests for one course. getUserIsEvaluated reads the user's earlier vote
 * without showing progress, so its callbacks do not hide progress. evaluateCourse shows progress,
 * and both of its callbacks hide it. Each callback checks mView for null first.
 */
package com.galmetra.android.defaults.tmc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.tmc.model.TmcEvaluateModel;
import com.galmetra.android.defaults.tmc.view.TmcEvaluateView;

/**
 * 课程评价: reads whether the user already voted on a micro course, and sends the vote.
 */
public class TmcEvaluatePresenter extends BaseMVPPresenter<TmcEvaluateView, TmcEvaluateModel> {

    public TmcEvaluatePresenter(TmcEvaluateView view) {
        attachView(view);
    }

    @Override
    protected TmcEvaluateModel initModel() {
        return new TmcEvaluateModel(this);
    }

    /**
     * 获取用户之前是否评论过当前课程
     *
     * @param courseId 课程id
     */
    public void getUserIsEvaluated(String courseId) {
        // Runs quietly in the background; its failure callback only shows the error.
        mModel.getUserIsEvaluated(courseId);
    }

    /**
     * The record may carry a null status when the user has not voted yet.
     */
    public void getUserIsEvaluatedSuccess(UserPraiseRecord userPraiseRecord) {
        if (mView != null) {
            mView.showEvaluateRecord(userPraiseRecord);
        }
    }

    public void getUserIsEvaluatedFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 课程评价
     *
     * @param userPraiseRecord 评价数据, its status USEFUL or USELESS
     */
    public void evaluateCourse(UserPraiseRecord userPraiseRecord) {
        mView.showProgress();
        mModel.evaluateCourse(userPraiseRecord);
    }

    /**
     * The view stores the record that the model returns, with its updated counts and status, in
     * place of its own.
     */
    public void evaluateCourseSuccess(UserPraiseRecord userPraiseRecord) {
        if (mView != null) {
            mView.hideProgress();
            mView.evaluateCourseSuccess(userPraiseRecord);
        }
    }

    public void evaluateCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
