/*
 * Loads every track of an album one page at a time and collects the pages before giving the view
 * one complete list. There are two flows: regular tracks are held as Track, and charge-album
 * tracks are held as OpenTrackInfo and converted to Track at the end. Each flow resets its
 * accumulator, works out the page total and requests page 1. Each success callback then appends
 * that page and either requests the next one or shows the list once the last page is reached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.model.QtkAlbumTracksModel;
import com.galmetra.android.defaults.qtk.util.OpenTrackInfoToTrackUtil;
import com.galmetra.android.defaults.qtk.view.QtkAlbumTracksView;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

public class QtkAlbumTracksPresenter extends BaseMVPPresenter<QtkAlbumTracksView, QtkAlbumTracksModel> {

    public QtkAlbumTracksPresenter(QtkAlbumTracksView view) {
        attachView(view);
    }

    @Override
    protected QtkAlbumTracksModel initModel() {
        return new QtkAlbumTracksModel(this);
    }

    /**
     * Accumulator for the regular-track flow, replaced by a new empty list on each
     * getTrackListById call.
     */
    List<Track> list;

    public void getTrackListById(long albumId, long tracks) {
        list = new ArrayList<>();
        if (mView != null) {
            mView.showProgress();
        }

        int maxSize = 200;
        double num = (double) tracks / maxSize;
        // The page count assumes 200 tracks per page and rounds up: 450 tracks gives 2.25, so 3
        // pages; 400 gives exactly 2; 0 gives 0, in which case page 1 already satisfies page >=
        // totalPage and ends the loop.
        int pageNum = (int) Math.ceil(num);
        mModel.getTrackListById(albumId, 1, pageNum);
    }

    public void getTrackListByIdSuccess(TrackList trackList, long albumId, int page, int totalPage) {
        if (trackList != null && list != null) {
            list.addAll(trackList.getTracks());
        }
        // Reaching or passing the total ends the load; otherwise the next page is requested, so
        // pages are fetched one after another in order.
        if (page >= totalPage) {
            if (mView != null) {
                mView.hideProgress();
                System.out.println("list.size------------>" + list.size());
                mView.showTrackList(list);
            }
        } else {
            mModel.getTrackListById(albumId, page + 1, totalPage);
        }
    }

    /**
     * A failure on any page ends the chain, and the pages already appended are not shown.
     */
    public void getTrackListByIdFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * Accumulator for the charge-album flow, replaced by a new empty list on each
     * getChargeAlbumTrackList call.
     */
    List<OpenTrackInfo> chargeTrackList;

    public void getChargeAlbumTrackList(long albumId, long tracks) {
        chargeTrackList = new ArrayList<>();
        if (mView != null) {
            mView.showProgress();
        }

        int maxSize = 200;
        double num = (double) tracks / maxSize;
        int pageNum = (int) Math.ceil(num);
        mModel.getChargeAlbumTrackList(albumId, 1, pageNum);
    }

    public void getChargeAlbumTrackListSuccess(Page<OpenTrackInfo> openTrackInfoPage, long albumId, int pageNo, int totalPage) {
        if (openTrackInfoPage != null && chargeTrackList != null) {
            chargeTrackList.addAll(openTrackInfoPage.getRows());
        }
        if (pageNo >= totalPage) {
            if (mView != null) {
                mView.hideProgress();
                System.out.println("list.size------------>" + chargeTrackList.size());
                if (chargeTrackList != null) {
                    List<Track> tracks = new ArrayList<>(chargeTrackList.size());
                    for (OpenTrackInfo info:chargeTrackList
                         ) {
                        // Null entries are skipped, so the list shown can be shorter than the
                        // number of rows received.
                        if(info!=null){
                            tracks.add(OpenTrackInfoToTrackUtil.openTrackInfoToTrack(info));
                        }
                    }
                    mView.showTrackList(tracks);
                }

            }
        } else {
            mModel.getChargeAlbumTrackList(albumId, pageNo + 1, totalPage);
        }
    }
}
