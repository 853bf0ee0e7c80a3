/*
 * Asks the model whether a user may create an activity. The answer comes back through
 * getCanCreateActivityInfoSuccess, which passes the flag to showCreateActivityBtn, or through
 * getCanCreateActivityInfoFailed, which shows the error. No progress indicator is used.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.live.model.LiveMainModel;
import com.galmetra.android.defaults.live.view.LiveMainView;

public class LiveMainPresenter extends BaseMVPPresenter<LiveMainView, LiveMainModel> {

    public LiveMainPresenter(LiveMainView view){
        attachView(view);
    }

    @Override
    protected LiveMainModel initModel() {
        return new LiveMainModel(this);
    }

    public void isCanCreateActivity(String userId, String corpCode) {
        mModel.canCreateActivity(userId, corpCode);
    }

    /**
     * Unlike the other presenters, neither callback checks mView for null, so both assume a view
     * is still attached.
     */
    public void getCanCreateActivityInfoSuccess(Boolean canCreateActivity){
        mView.showCreateActivityBtn(canCreateActivity);
    }

    public void getCanCreateActivityInfoFailed(AppErrorInfo appErrorInfo){
        mView.showErrorMessage(appErrorInfo);
    }
}
