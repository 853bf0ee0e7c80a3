/*
 * Removes one material from the favourites. cancelCollect shows progress and asks the model, and
 * the outcome arrives at cancelCollectSuccess or cancelCollectFailed. Each of those hides the
 * progress before telling the view.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.model.TamCollectModel;
import com.galmetra.android.defaults.tam.view.TamCollectView;

/**
 * 我的收藏：取消收藏
 */
public class TamCollectPresenter extends BaseMVPPresenter<TamCollectView, TamCollectModel> {

    public TamCollectPresenter(TamCollectView view) {
        attachView(view);
    }

    @Override
    protected TamCollectModel initModel() {
        return new TamCollectModel(this);
    }

    /**
     * mView is used unchecked here, so call this only while a view is attached. The two callbacks
     * below also work with a detached view.
     */
    public void cancelCollect(String materialId) {
        mView.showProgress();
        mModel.cancelCollect(materialId);
    }

    public void cancelCollectSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showCancelCollectSuccess();
        }
    }

    public void cancelCollectFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
