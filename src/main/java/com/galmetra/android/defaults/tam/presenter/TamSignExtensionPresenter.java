/*
 * Extends a running sign-in. extensionSign shows progress and passes the sign id and the extra
 * minutes to the model. The outcome arrives at extensionSignSuccess or extensionSignFaied. Both
 * hide the progress and skip the view once it is detached.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.model.TamSignExtensionModel;
import com.galmetra.android.defaults.tam.view.TamSignExtensionView;

/**
 * 延长进行中的签到
 */
public class TamSignExtensionPresenter extends BaseMVPPresenter<TamSignExtensionView, TamSignExtensionModel> {

    public TamSignExtensionPresenter(TamSignExtensionView view) {
        attachView(view);
    }

    @Override
    protected TamSignExtensionModel initModel() {
        return new TamSignExtensionModel(this);
    }

    /**
     * @param effectiveTime 追加的分钟数
     */
    public void extensionSign(String signId, int effectiveTime) {
        // effectiveTime is not checked here, so zero or negative values reach the model as given.
        mView.showProgress();
        mModel.extensionSign(signId, effectiveTime);
    }

    public void extensionSignSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showExtensionSignSuccess();
        }
    }

    public void extensionSignFaied(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
