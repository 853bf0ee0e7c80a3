/*
 * Presenter for a learner's sign-in, sitting between the view and TamActivitySignModel.
 * getCurrentValidSignInfo shows progress and asks the model, which reports back through the public
 * methods here: no sign, sign with photo, transfer, error, or directSign. Every reply route except
 * directSign hides progress before calling exactly one view method. directSign passes control back
 * to the model, and the result then arrives through signSuccess or one of the two signFailed
 * overloads.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.model.TamActivitySignModel;
import com.galmetra.android.defaults.tam.view.TamActivitySignView;

/**
 * 学员签到：取活动当前进行中的签到；无须拍照的直接签到，需要拍照的交给视图处理
 */
public class TamActivitySignPresenter extends BaseMVPPresenter<TamActivitySignView, TamActivitySignModel> {

    public TamActivitySignPresenter(TamActivitySignView view) {
        attachView(view);
    }

    @Override
    protected TamActivitySignModel initModel() {
        return new TamActivitySignModel(this);
    }

    /**
     * Calls mView without a null check, so it needs an attached view; the progress shown here
     * stays up until one of the reply methods hides it.
     */
    public void getCurrentValidSignInfo(String activityId) {
        mView.showProgress();
        mModel.getCurrentValidSignInfo(activityId);
    }

    public void getCurrentValidSignInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 当前没有进行中的签到
     */
    public void getEmptySignInfo() {
        if (mView != null) {
            mView.hideProgress();
            mView.showNoValidSign();
        }
    }

    /**
     * 无须拍照：直接提交签到
     */
    public void directSign(LaunchSignInfo launchSignInfo) {
        // Returns early when no view is attached, so no sign request is sent for a screen that is
        // gone.
        if (mView == null) {
            return;
        }
        // Progress is not hidden here; it stays visible until signSuccess or signFailed hides it.
        mModel.directSign(launchSignInfo);
    }

    public void getPhotographSignInfo(LaunchSignInfo launchSignInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showPhotographSign(launchSignInfo);
        }
    }

    /**
     * Same pattern as the other reply routes: hide progress, then pass the sign unchanged to the
     * view's transfer screen.
     */
    public void goTransfer(LaunchSignInfo launchSignInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showTransferSign(launchSignInfo);
        }
    }

    /**
     * Hands both the user's record and the sign to the view, so the view can show details from
     * each.
     */
    public void signSuccess(UserSignInfo userSignInfo, LaunchSignInfo launchSignInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showSignSuccess(userSignInfo, launchSignInfo);
        }
    }

    /**
     * The one-argument form shows a plain error; the overload below sends the case to a different
     * view method.
     */
    public void signFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * The user is not a member of the activity yet; the sign info goes along for the join request.
     */
    public void signFailed(AppErrorInfo appErrorInfo, UserSignInfo userSignInfo) {
        // Passes the error and the user's record together, so the view has both when it shows the
        // not-member case.
        if (mView != null) {
            mView.hideProgress();
            mView.showNotMember(appErrorInfo, userSignInfo);
        }
    }
}
