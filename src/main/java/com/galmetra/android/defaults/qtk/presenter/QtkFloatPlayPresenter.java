/*
 * Handles favorite status on the floating player. It checks whether an item is favorited, and adds
 * or removes a favorite, each through a model request and a matching Success or Failed callback
 * that updates the view. The status check runs without a progress indicator, while add and remove
 * show progress and hide it again in their callbacks. Nothing reaches the view when none is
 * attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.model.QtkFloatPlayModel;
import com.galmetra.android.defaults.qtk.view.QtkFloatPlayView;

public class QtkFloatPlayPresenter extends BaseMVPPresenter<QtkFloatPlayView, QtkFloatPlayModel> {

    public QtkFloatPlayPresenter(QtkFloatPlayView view) {
        attachView(view);
    }

    @Override
    protected QtkFloatPlayModel initModel() {
        return new QtkFloatPlayModel(this);
    }

    public void checkIsExistByReferId(String albumId) {
        // No progress is shown for the status check, and its callbacks do not hide any.
        mModel.checkIsExistByReferId(albumId);
    }

    public void checkIsExistByReferIdSuccess(Boolean isExist) {
        if (mView != null) {
            mView.showAlbumLikeStatus(isExist);
        }
    }

    public void checkIsExistByReferIdFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.showErrorMessage(errorInfo);
        }
    }

    public void addMyFavorite(String trackId, String title, String albumId, String dimension) {
        if (mView != null) {
            mView.showProgress();
        }
        // An add here sends both a track id and an album id, along with the title and dimension.
        mModel.addMyFavorite(trackId, title, albumId, dimension);
    }

    public void addMyFavoriteSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showAddMyFavoriteSuccess();
        }
    }

    public void addMyFavoriteFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    public void removeMyFavorite(String userId, String referId) {
        if (mView != null) {
            mView.showProgress();
        }
        // Removal uses the user id and refer id, not the ids passed when adding.
        mModel.removeMyFavorite(userId, referId);
    }

    public void removeMyFavoriteSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showRemoveMyFavoriteSuccess();
        }
    }

    public void removeMyFavoriteFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }
}
