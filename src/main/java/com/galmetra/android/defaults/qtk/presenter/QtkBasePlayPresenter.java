/*
 * Checks whether an item is already a favorite for the play screen. It shows progress, asks the
 * model, and passes the Boolean result or the error to the view, hiding progress in both cases.
 * The callbacks do nothing when no view is attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.model.QtkBasePlayModel;
import com.galmetra.android.defaults.qtk.view.QtkBasePlayView;

public class QtkBasePlayPresenter extends BaseMVPPresenter<QtkBasePlayView, QtkBasePlayModel> {

    public QtkBasePlayPresenter(QtkBasePlayView view) {
        attachView(view);
    }

    @Override
    protected QtkBasePlayModel initModel() {
        return new QtkBasePlayModel(this);
    }

    //是否被收藏
    public void checkIsExistByReferId(String albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        // The album id is sent to the model as the refer id, and the answer comes back through the
        // two callbacks below.
        mModel.checkIsExistByReferId(albumId);
    }

    public void checkIsExistByReferIdSuccess(Boolean isExist) {
        if (mView != null) {
            mView.hideProgress();
            mView.showAlbumLikeStatus(isExist);
        }
    }

    public void checkIsExistByReferIdFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }
}
