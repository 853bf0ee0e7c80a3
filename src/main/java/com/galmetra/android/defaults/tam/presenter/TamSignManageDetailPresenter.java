/*
 * Handles three sign-in management requests: archiving a sign, updating users' sign results, and
 * both together in one model call. Each request shows progress and forwards to the model. Each has
 * its own success callback with its own view message, while all three failure callbacks share
 * showError.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.model.TamSignManageDetailModel;
import com.galmetra.android.defaults.tam.view.TamSignManageDetailView;

import java.util.List;

/**
 * 签到详情管理：归档签到、修改用户签到结果，或先修改再归档
 */
public class TamSignManageDetailPresenter extends BaseMVPPresenter<TamSignManageDetailView, TamSignManageDetailModel> {

    public TamSignManageDetailPresenter(TamSignManageDetailView view) {
        attachView(view);
    }

    @Override
    protected TamSignManageDetailModel initModel() {
        return new TamSignManageDetailModel(this);
    }

    public void filedSign(String signId) {
        mView.showProgress();
        mModel.filedSign(signId);
    }

    /**
     * The list is passed on unchecked, so an empty or null list still shows progress and goes to
     * the model.
     */
    public void updateUserSignStatus(List<UserSignInfo> userSigns) {
        mView.showProgress();
        mModel.updateUserSignStatus(userSigns);
    }

    public void updateAndFiled(String signId, List<UserSignInfo> userSigns) {
        mView.showProgress();
        mModel.updateAndFiled(signId, userSigns);
    }

    public void filedSignSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showFiledSignSuccess();
        }
    }

    public void filedSignFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void updateSignStatusSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showUpdateSignStatusSuccess();
        }
    }

    public void updateSignStatusFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * The combined action has its own view message, separate from the messages for archiving alone
     * and updating alone.
     */
    public void updateAndFiledSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showUpdateAndFiledSuccess();
        }
    }

    public void updateAndFiledFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Every failure, whichever of the three requests it belongs to, hides the progress and shows
     * the error in the same way.
     */
    private void showError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
