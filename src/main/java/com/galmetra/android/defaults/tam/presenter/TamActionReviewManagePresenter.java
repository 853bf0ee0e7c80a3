/*
 * Presenter that forwards a mark request to its model and relays the outcome to the view.
 * markImportant shows progress and starts the request. The model then reports back through
 * markImportantSuccess or markImportantFailed, and each of them hides the progress before showing
 * its message.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.model.TamActionReviewManageModel;
import com.galmetra.android.defaults.tam.view.TamActionReviewManageView;

/**
 * 活动回顾管理：把已发布的微活动（如心得）标记为精品
 */
public class TamActionReviewManagePresenter
        extends BaseMVPPresenter<TamActionReviewManageView, TamActionReviewManageModel> {

    public TamActionReviewManagePresenter(TamActionReviewManageView view) {
        attachView(view);
    }

    @Override
    protected TamActionReviewManageModel initModel() {
        return new TamActionReviewManageModel(this);
    }

    /**
     * Uses mView without a null check, so call it only while a view is attached; the progress
     * shown here is hidden again by one of the two callbacks.
     */
    public void markImportant(String actMatId, String type) {
        mView.showProgress();
        mModel.markImportant(actMatId, type);
    }

    public void markImportantSuccess() {
        // The null check drops the result when no view is attached at the moment the callback
        // runs.
        if (mView != null) {
            mView.hideProgress();
            mView.showMarkImportantSuccess();
        }
    }

    /**
     * Sends the error object to the view unchanged.
     */
    public void markImportantFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
