/*
 * Loads the recently played list in two chained steps: loadData asks the model for the user's play
 * records, and getUserPlayRecordSuccess feeds those records into a batch track request whose
 * tracks are shown alongside the records. It also loads album details by keyword and an album's
 * track list by id. For paid albums, a price check decides between fetching the paid track list
 * and telling the user they have no play permission. Each request that shows progress has it
 * hidden in its callbacks, and every view call is guarded by an mView null check.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.model.QtkRecentPlayModel;
import com.galmetra.android.defaults.qtk.util.OpenTrackInfoToTrackUtil;
import com.galmetra.android.defaults.qtk.view.QtkRecentPlayView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

public class QtkRecentPlayPresenter extends BaseMVPPresenter<QtkRecentPlayView, QtkRecentPlayModel> {

    public QtkRecentPlayPresenter(QtkRecentPlayView view) {
        attachView(view);
    }

    public void loadData() {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getUserPlayRecord();
    }


    /**
     * Progress stays visible here; it is hidden only once getBatchTracksSuccess or
     * getBatchTracksFailed runs.
     */
    public void getUserPlayRecordSuccess(List<UserPlayRecord> listData) {
        mModel.getBatchTracks(listData);
    }

    /**
     * A failed record load shows the empty view rather than an error message.
     */
    public void getUserPlayRecordFailed(AppErrorInfo e) {
        if (mView != null) {
            mView.hideProgress();
            mView.showEmptyView();
        }
    }

    public void getBatchTracksSuccess(List<Track> trackList, List<UserPlayRecord> playRecordList) {
        if (mView != null) {
            mView.hideProgress();
            mView.showRecentPlayList(trackList, playRecordList);
        }
    }

    /**
     * Wraps the plain exception text in an AppErrorInfo with an empty error code so the view's
     * error display can take it.
     */
    public void getBatchTracksFailed(String exception) {
        if (mView != null) {
            mView.hideProgress();
            AppErrorInfo e = new AppErrorInfo();
            e.setErrorCode("");
            e.setCause(exception);
            mView.showErrorMessage(e);
        }
    }

    public void getAlbumDetail(String keyWord) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getAlbumDetail(keyWord);
    }

    public void getAlbumDetailSuccess(List<Album> listAlbums) {
        if (mView != null) {
            mView.hideProgress();
            mView.showAlbumDetail(listAlbums);
        }
    }

    /**
     * Builds the error object before the null check, unlike getBatchTracksFailed; for an attached
     * view the outcome is the same.
     */
    public void getAlbumDetailFailed(String exception) {
        AppErrorInfo e = new AppErrorInfo();
        e.setErrorCode("");
        e.setCause(exception);
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(e);
        }
    }

    public void getTrackListById(long albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getTrackListById(albumId);
    }

    /**
     * A null track list still hides progress but leaves the shown list as it was.
     */
    public void getTrackListByIdSuccess(TrackList trackList) {
        if (mView != null) {
            mView.hideProgress();
            if (trackList != null) {
                mView.showTrackList(trackList.getTracks());
            }
        }
    }

    public void getTrackListByIdFailed(AppErrorInfo e) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(e);
        }
    }

    /**
     * 判断专辑中是否有收费课程
     */
    public void isChargeTrack(long albumId) {
        mModel.isChargeTrack(albumId);
    }


    /**
     * 判断专辑中是否有收费课程成功
     */
    public void isChargeTrackSuccess(Double price, long albumId) {
        // 价格为-1时请求强听课的收费课程接口，否则提示无播放权限
        if (price != null && price.doubleValue() == -1.0) {
            // With a price of exactly -1.0 the paid track list is requested, and its result
            // arrives in getChargeTrackListSuccess.
            getChargeTrackList(albumId);
        } else {
            // Any other price, null included, shows an error with only a cause set; a price of 0.0
            // or 9.9 ends here, and progress is not touched.
            AppErrorInfo e = new AppErrorInfo();
            e.setCause("您暂无播放权限哦");
            if (mView != null) {
                mView.showErrorMessage(e);
            }
        }
    }

    /**
     * 判断专辑中是否有收费课程失败
     */
    public void isChargeTrackFailed(AppErrorInfo e) {
        // Shows the error without hiding progress, since isChargeTrack does not show any.
        if (mView != null) {
            mView.showErrorMessage(e);
        }
    }

    /**
     * Private, so the paid track list is only requested after isChargeTrackSuccess sees the -1.0
     * price.
     */
    private void getChargeTrackList(long albumId) {
        mModel.getChargeAlbumTrackList(albumId);
    }

    /**
     * 获取收费课程成功
     */
    public void getChargeTrackListSuccess(List<OpenTrackInfo> openTrackInfoList) {
        if (mView != null) {
            mView.hideProgress();
            if (openTrackInfoList != null) {
                // Converts each OpenTrackInfo to a Track and skips null entries, so three entries
                // with one null show two tracks; a null list hides progress but shows nothing.
                List<Track> trackList = new ArrayList<>(openTrackInfoList.size());
                for (OpenTrackInfo openTrackInfo : openTrackInfoList) {
                    if (openTrackInfo != null) {
                        trackList.add(OpenTrackInfoToTrackUtil.openTrackInfoToTrack(openTrackInfo));
                    }
                }
                mView.showTrackList(trackList);
            }
        }
    }

    @Override
    protected QtkRecentPlayModel initModel() {
        return new QtkRecentPlayModel(this);
    }
}
