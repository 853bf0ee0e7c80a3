/*
 * Drives the index screen. It fetches the user's play record and an album's track list, each
 * through a model request and a success or failure callback that passes the result or error to the
 * view. Only the track-list request shows a progress indicator, although the callbacks of both
 * requests hide it. The callbacks do nothing when no view is attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.model.QtkIndexModel;
import com.galmetra.android.defaults.qtk.view.QtkIndexView;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

public class QtkIndexPresenter extends BaseMVPPresenter<QtkIndexView, QtkIndexModel> {

    public QtkIndexPresenter(QtkIndexView view) {
        attachView(view);
    }

    @Override
    protected QtkIndexModel initModel() {
        return new QtkIndexModel(this);
    }

    public void getUserPlayRecord() {
        // The success callback receives a single UserPlayRecord rather than a list.
        mModel.getUserPlayRecord();
    }

    public void getUserPlayRecordSuccess(UserPlayRecord record) {
        if (mView != null) {
            mView.hideProgress();
            mView.showUserPlayRecord(record);
        }
    }

    public void getUserPlayRecordFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getTrackListById(String albumId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getTrackListById(albumId);
    }

    //获取该专辑下的声音列表成功
    public void getTrackListByIdSuccess(TrackList trackList) {
        if (mView != null) {
            mView.hideProgress();
            // The TrackList is passed to the view whole; this presenter does no paging or merging.
            mView.showTrackList(trackList);
        }
    }

    //获取该专辑下的声音列表失败
    public void getTrackListByIdFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }
}
