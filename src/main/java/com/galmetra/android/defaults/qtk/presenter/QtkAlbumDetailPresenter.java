/*
 * Drives the album detail screen: each action (loading details, checking or changing favorite
 * status, fetching the price, fetching a purchase URL) asks the model, and a matching Success or
 * Failed method passes the result or error to the view. Every action but the price request shows a
 * progress indicator first, and every callback hides it. The presenter keeps no data beyond the
 * view and model references it gets from BaseMVPPresenter. Each callback checks mView first, so a
 * result that arrives when no view is attached is dropped.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.qtk.model.QtkAlbumDetailModel;
import com.galmetra.android.defaults.qtk.view.QtkAlbumDetailView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class QtkAlbumDetailPresenter extends BaseMVPPresenter<QtkAlbumDetailView, QtkAlbumDetailModel> {

    /**
     * Attaches the view at construction, so mView is set before any request method runs.
     */
    public QtkAlbumDetailPresenter(QtkAlbumDetailView view) {
        attachView(view);
    }

    @Override
    protected QtkAlbumDetailModel initModel() {
        // Gives the model a reference to this presenter, which the model can use to report back
        // through the public Success and Failed methods.
        return new QtkAlbumDetailModel(this);
    }

    public void loadData(String albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        // The model request is made even when no view is attached; only the progress display
        // depends on mView.
        mModel.getAlbumDetail(albumId);
    }

    //获取专辑详情成功
    public void getAlbumDetailSuccess(List<Album> list) {
        if (mView != null) {
            mView.hideProgress();
            mView.showAlbumDetail(list);
        }
    }

    //获取专辑详情失败
    public void getAlbumDetailFailed(String message) {
        if (mView != null) {
            mView.hideProgress();
            // Wraps the plain text message in an AppErrorInfo with the message as its cause, so
            // the view receives the same error type as on the other failure paths; the message is
            // also logged.
            AppErrorInfo info = new AppErrorInfo();
            info.setErrorCode("");
            info.setCause(message);
            LogUtil.debug("message--------" + message);
            mView.showErrorMessage(info);
        }
    }

    //是否被收藏
    public void checkIsExistByReferId(String albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        // The answer comes back as a Boolean in checkIsExistByReferIdSuccess and is passed to
        // showAlbumLikeStatus unchanged.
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

    public void addMyFavorite(String referId, String title, String dimension) {
        if (mView != null) {
            mView.showProgress();
        }
        // Adding uses the refer id with a title and dimension, while removing below uses the user
        // id with the refer id.
        mModel.addMyFavorite(referId, title, dimension);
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

    //获取专辑价格
    public void getAlbumPrice(long albumId) {
        // No progress indicator is shown for this request, although both price callbacks still
        // call hideProgress.
        mModel.getAlbumPrice(albumId);
    }

    public void getAlbumPriceSuccess(Double price) {
        if (mView != null) {
            mView.hideProgress();
            mView.showAlbumPrice(price);
        }
    }

    public void getAlbumPriceFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getChargeAlbumUrl(long albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        // The model method is getBuyChargeAlbumUrl; the URL comes back through
        // getChargeAlbumUrlSuccess and goes to the view's buyChargeAlbum.
        mModel.getBuyChargeAlbumUrl(albumId);
    }

    public void getChargeAlbumUrlSuccess(String url) {
        if (mView != null) {
            mView.hideProgress();
            mView.buyChargeAlbum(url);
        }
    }

    public void getChargeAlbumUrlFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

}
