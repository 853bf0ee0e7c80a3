/*
 * Drives the detail screen for an activity member. It loads the user's profile with statistics,
 * reads whether the user is muted in a group, and mutes or unmutes them. Each request goes to the
 * model, and its result comes back through the matching Success or Failed method. Every failure
 * goes through showError. The mute-status query is the only request that shows no progress, and
 * its success path does not hide any.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.tam.model.TamContactInfoDetailModel;
import com.galmetra.android.defaults.tam.view.TamContactInfoDetailView;

/**
 * 活动联系人详情：用户资料，以及管理员对其在活动群中的禁言、解除禁言
 */
public class TamContactInfoDetailPresenter
        extends BaseMVPPresenter<TamContactInfoDetailView, TamContactInfoDetailModel> {

    public TamContactInfoDetailPresenter(TamContactInfoDetailView view) {
        attachView(view);
    }

    @Override
    protected TamContactInfoDetailModel initModel() {
        return new TamContactInfoDetailModel(this);
    }

    public void getUserWithStatisticsByUserId(String userId) {
        mView.showProgress();
        mModel.getUserWithStatisticsByUserId(userId);
    }

    public void getUserWithStatisticsByUserIdSuccess(UserInfo userInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showUserInfo(userInfo);
        }
    }

    public void getUserWithStatisticsByUserIdFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Queries the mute status without showing progress, which is why loadUserShieldStatusSuccess
     * leaves the progress indicator alone.
     */
    public void getIsUserGaged(String userId, String groupId) {
        mModel.getIsUserGaged(userId, groupId);
    }

    public void loadUserShieldStatusSuccess(Boolean isShield) {
        if (mView != null) {
            // A missing answer counts as not muted.
            mView.showUserGagStatus(isShield != null && isShield);
        }
    }

    public void loadUserShieldStatusFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void gagUser(String userId, String groupId) {
        mView.showProgress();
        mModel.gagUser(userId, groupId);
    }

    public void cancelGagUser(String userId, String groupId) {
        mView.showProgress();
        mModel.cancelGagUser(userId, groupId);
    }

    /**
     * @param isGaged true after muting, false after unmuting
     */
    public void doGagOrCancelSuccess(boolean isGaged) {
        if (mView != null) {
            mView.hideProgress();
            // The view gets the new state straight from the flag, without querying the status
            // again.
            mView.showUserGagStatus(isGaged);
        }
    }

    public void doGagOrCancelFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /**
     * Shared by all three failure callbacks, including the silent status query's, so a failed
     * status query still calls hideProgress.
     */
    private void showError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
