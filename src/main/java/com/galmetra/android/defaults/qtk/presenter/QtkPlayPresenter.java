/*
 * Drives a course play screen by sending each request to QtkPlayModel and taking results back in
 * paired success and failed methods that update QtkPlayView. The requests cover reading and saving
 * the user's play record, loading album columns and album track detail, checking whether an id is
 * among the user's favorites, and adding or removing a favorite. Failure handlers hide the
 * progress indicator and then show the AppErrorInfo they receive. The favorite methods check that
 * a view is attached before using it, while the play record and album methods call the view
 * directly.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.model.QtkPlayModel;
import com.galmetra.android.defaults.qtk.view.QtkPlayView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * @Title 强听课播放页面的Presenter
 */
public class QtkPlayPresenter extends BaseMVPPresenter<QtkPlayView, QtkPlayModel> {

    /**
     * Attaches the view at construction so that the view calls in the callbacks below have a
     * target.
     */
    public QtkPlayPresenter(QtkPlayView view) {
        attachView(view);
    }

    /**
     * Builds the model with this presenter as its argument, which gives the model a way to reach
     * the success and failed methods.
     */
    @Override
    protected QtkPlayModel initModel() {
        return new QtkPlayModel(this);
    }

    public void getUserPlayRecord() {
        mModel.getUserPlayRecord();
    }

    /**
     * 获取用户播放记录成功
     *
     * @param userPlayRecord
     */
    public void getUserPlayRecordSuccess(UserPlayRecord userPlayRecord) {

    }

    /**
     * 获取用户播放记录失败
     */
    public void getUserPlayRecordFailed(AppErrorInfo info) {
        mView.hideProgress();
        mView.showErrorMessage(info);
    }

    /**
     * Unlike getCustomizedAlbumDetail, this does not show progress itself, though both of its
     * completion methods hide it.
     */
    public void getCustomizedAlbumColumns(String tags, UserPlayRecord userPlayRecord) {
        mModel.getCustomizedAlbumColumns(tags, userPlayRecord);
    }

    /**
     * 获取自定义专辑栏目成功
     *
     * @param userPlayRecord
     */
    public void getCustomizedAlbumColumnSuccess(CustomizedAlbumColumnDetail customizedAlbumColumnDetail,
                                                UserPlayRecord userPlayRecord) {
        mView.hideProgress();
    }

    /**
     * 获取自定义专辑栏目失败
     */
    public void getCustomizedAlbumColumnsTotalFailed(AppErrorInfo info) {
        mView.hideProgress();
        mView.showErrorMessage(info);
    }

    /**
     * Progress starts before the request, and both getCustomizedAlbumDetailSuccess and
     * getCustomizedAlbumDetailTotalFailed hide it again.
     */
    public void getCustomizedAlbumDetail(int id, UserPlayRecord userPlayRecord) {
        mView.showProgress();
        mModel.getCustomizedAlbumColumDetail(id, userPlayRecord);
    }

    /**
     * 获取专辑课程列表成功后返回
     *
     * @param trackList
     */
    public void getCustomizedAlbumDetailSuccess(TrackList trackList,
                                                UserPlayRecord userPlayRecord) {
        mView.hideProgress();
    }

    /**
     * 获取专辑课程列表失败返回
     *
     * @param info
     */
    public void getCustomizedAlbumDetailTotalFailed(AppErrorInfo info) {
        mView.hideProgress();
        mView.showErrorMessage(info);
    }

    /**
     * 保存用户当前播放的记录
     *
     * @param userPlayRecord
     */
    public void saveUserPlayRecord(UserPlayRecord userPlayRecord) {
        // Nothing is shown on the view here; the record is handed to the model as is.
        mModel.saveUserPlayRecord(userPlayRecord);
    }

    /**
     * 检查id是否在用户收藏列表
     */
    public void checkIsExistByReferId(String id) {
        mModel.checkIsExistByReferId(id);
    }

    /**
     * The boxed result is passed to the view unchanged.
     */
    public void checkIsExistByReferIdSuccess(Boolean result) {
        if (mView != null) {
            mView.showAlbumLikeStatus(result);
        }
    }

    public void checkIsExistByReferIdFailed(AppErrorInfo info) {
        if (mView != null) {
            mView.showErrorMessage(info);
        }
    }

    /**
     * 添加我的收藏
     *
     * @param refId   id
     * @param albumId 专辑id
     */
    public void addMyFavorite(String refId, String name, String albumId, String type) {
        // Progress is shown only when a view is attached, but the model request is sent either
        // way; addMyFavoriteSuccess or addMyFavoriteFailed hides the progress again.
        if (mView != null) {
            mView.showProgress();
        }
        mModel.addMyFavorite(refId, name, albumId, type);
    }

    /**
     * 添加我的收藏成功
     */
    public void addMyFavoriteSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showAddMyFavoriteSuccess();
        }
    }

    /**
     * 添加我的收藏失败
     *
     * @param info
     */
    public void addMyFavoriteFailed(AppErrorInfo info) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(info);
        }
    }

    /**
     * 删除用户收藏
     *
     * @param userId
     * @param referId
     */
    public void removeMyFavorite(String userId, String referId) {
        // Same pattern as addMyFavorite: progress only with an attached view, and it is hidden in
        // removeMyFavoriteSuccess or removeMyFavoriteFailed.
        if (mView != null) {
            mView.showProgress();
        }
        mModel.removeMyFavorite(userId, referId);
    }

    /**
     * 删除我的收藏成功
     */
    public void removeMyFavoriteSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showRemoveMyFavoriteSuccess();
        }
    }

    /**
     * 删除我的收藏失败
     *
     * @param info
     */
    public void removeMyFavoriteFailed(AppErrorInfo info) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(info);
        }
    }
}
