/*
 * Backs the favorites screen. It first loads the ids of favorited tracks and albums, then requests
 * the track and album objects in batches and shows both lists together. mTrackList and mAlbumList
 * hold the last fetched lists, so track and album results can be combined into one
 * showMyFavoriteList call. It also provides counts of recently played and charge albums, removal
 * of a favorite, and a lookup of a charge track's status. Each of these goes through a request
 * method and matching Success or Failed callbacks.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.domain.FavoriteIdList;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.model.QtkFavoriteModel;
import com.galmetra.android.defaults.qtk.view.QtkFavoriteView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkFavoritePresenter extends BaseMVPPresenter<QtkFavoriteView, QtkFavoriteModel> {

    private List<String> mAlbumIdList;
    private List<String> mTrackIdList;
    /**
     * Last fetched track list: set to null when the favorite ids contain no tracks, and replaced
     * only by a non-null result in getDataSuccess; mAlbumList follows the same rule for albums.
     */
    private List<Track> mTrackList;
    private List<Album> mAlbumList;

    public QtkFavoritePresenter(QtkFavoriteView view) {
        attachView(view);
    }

    @Override
    protected QtkFavoriteModel initModel() {
        return new QtkFavoriteModel(this);
    }

    /**
     * No progress indicator is shown for this load, and neither id-list callback hides one.
     */
    public void loadData() {
        //获取已收藏的id列表
        mModel.getMyFavoriteIdList();
    }

    //获取收藏ID列表成功
    public void getMyFavoriteIdListSuccess(FavoriteIdList favoriteIdList) {
        List<String> trackIdList = favoriteIdList.getTrackIdList();
        List<String> albumIdList = favoriteIdList.getAlbumIdList();
        // An empty id list clears the cached list first, so items from an earlier load do not
        // reappear once nothing of that kind is favorited.
        if (ListUtil.isEmptyList(trackIdList)) {
            mTrackList = null;
        }
        if (ListUtil.isEmptyList(albumIdList)) {
            mAlbumList = null;
        }
        // When there are no ids of either kind, no batch request is made and the view is given two
        // nulls directly.
        if(ListUtil.isEmptyList(trackIdList) && ListUtil.isEmptyList(albumIdList)) {
            if (mView != null) {
                mView.showMyFavoriteList(null, null);
            }
        }
        // Tracks and albums are requested separately, so when both kinds of id exist, two model
        // requests are made.
        if (ListUtil.isNotEmptyList(trackIdList)) {
            mModel.getBatchTracks(trackIdList);
        }
        if (ListUtil.isNotEmptyList(albumIdList)) {
            mModel.getBatch(albumIdList);
        }
    }

    //获取收藏ID列表失败
    public void getMyFavoriteIdListFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getBatchTracksFailed(String message) {
        // Wraps the plain message in an AppErrorInfo with the message as its cause, so the view
        // gets one error type on every failure path; getBatchFailed does the same.
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        if (mView != null) {
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getBatchFailed(String message) {
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        if (mView != null) {
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getDataSuccess(List<Track> trackList, List<Album> albumList) {
        // A null argument keeps the cached list instead of clearing it; for example, if albums
        // were shown earlier and this call carries only tracks, the view gets the new tracks plus
        // the earlier albums.
        if(trackList != null) {
            mTrackList = trackList;
        }
        if(albumList != null) {
            mAlbumList = albumList;
        }
        if(mView != null) {
            mView.showMyFavoriteList(mTrackList, mAlbumList);
        }
    }

    //删除收藏
    public void removeMyFavorite(String userId, String referId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.removeMyFavorite(userId, referId);
    }

    /**
     * The refer id received here is passed on to the view with the success notice.
     */
    public void removeMyFavoriteSuccess(String referId) {
        if (mView != null) {
            mView.hideProgress();
            mView.showRemoveMyFavoriteSuccess(referId);
        }
    }

    public void removeMyFavoriteFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    //获取最近收听专辑数量
    public void getRecentPlayCount() {
        // Only the size of the returned record list is used; no progress is shown here, though
        // both callbacks hide it.
        mModel.getUserPlayRecord();
    }

    //获取最近收听专辑列表成功
    public void getUserPlayRecordSuccess(List<UserPlayRecord> recordList) {
        if (mView != null) {
            mView.hideProgress();
            // A null list counts as 0.
            mView.showRecentPlayAlbumCount(recordList != null ? recordList.size() : 0);
        }
    }

    //获取最近收听专辑列表失败
    public void getUserPlayRecordFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    //获取收费专辑列表数量
    public void getChargeAlbumCount() {
        // As with getRecentPlayCount, only the count reaches the view, and a null list becomes 0.
        mModel.getChargeAlbumListCount();
    }

    //获取收费专辑列表成功
    public void getChargeAlbumListSuccess(List<OpenAlbumInfo> openAlbumInfoList) {
        if (mView != null) {
            mView.hideProgress();
            mView.showChargeAlbumCount(openAlbumInfoList != null ? openAlbumInfoList.size() : 0);
        }
    }

    //获取收费专辑列表失败
    public void getChargeAlbumListFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    //获取收费音频的状态
    public void getChargeTrackInfo(Track track) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getChargeTrackInfo(track);
    }

    //获取收费音频的状态成功
    public void getChargeTrackInfoSuccess(OpenTrackInfo openTrackInfo, Track track) {
        if (mView != null) {
            mView.hideProgress();
            mView.showChargeTrack(openTrackInfo, track);
        }
    }

    //获取收费音频的状态失败
    public void getChargeTrackInfoFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

}
