/*
 * Backs the recent-play list. It loads up to 20 play records from the backend, resolves their
 * sound ids to track data through the Ximalaya SDK, and loads album details, album track lists and
 * an album's discounted price. Each method starts one asynchronous request and answers through the
 * QtkRecentPlayPresenter passed to the constructor. getBatchTracks takes a list of the same
 * UserPlayRecord type and returns it alongside the tracks. Track lists come either from the SDK by
 * album id (getTrackListById) or from the backend as a page (getChargeAlbumTrackList), and
 * failures of both go to the same getTrackListByIdFailed callback.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkRecentPlayPresenter;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * 最近播放Model
 */
public class QtkRecentPlayModel extends BaseMVPModel{

    /**
     * Set once by the constructor and used by every callback below.
     */
    private QtkRecentPlayPresenter mQtkRecentPlayPresenter;

    public QtkRecentPlayModel(QtkRecentPlayPresenter qtkRecentPlayPresenter) {
        this.mQtkRecentPlayPresenter = qtkRecentPlayPresenter;
    }

    /**
     * 获取最近20次播放记录
     */
    public void getUserPlayRecord() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // Requests the 20 most recent records; the list arrives unwrapped from ResponseModel.
        Observable<ResponseModel<List<UserPlayRecord>>> observable = qtkService.findLastPlayRecord(20);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<UserPlayRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkRecentPlayPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<UserPlayRecord> userPlayRecords) {
                        // Unlike the player model, a null or empty list is reported as a failure
                        // with a fixed "no recent play records" cause, so getUserPlayRecordSuccess
                        // only receives lists that ListUtil.isNotEmptyList accepts.
                        if(ListUtil.isNotEmptyList(userPlayRecords)){
                            mQtkRecentPlayPresenter.getUserPlayRecordSuccess(userPlayRecords);
                        }else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("暂无最近播放记录");
                            mQtkRecentPlayPresenter.getUserPlayRecordFailed(appErrorInfo);
                        }
                    }
                });
    }


    /**
     * 根据播放记录批量获取声音信息
     */
    public void getBatchTracks(List<UserPlayRecord> userPlayRecords) {
        // Joins the records' sound ids, in list order, into one comma-separated ids value. For
        // example, ids 11, 22 and 33 give "11,22,33", because the comma is skipped after the last
        // element. A null or empty list still sends the request, with an empty ids string.
        String ids;
        StringBuilder sb = new StringBuilder();
        if(userPlayRecords != null && userPlayRecords.size() > 0){
            for (int i = 0; i < userPlayRecords.size(); i++) {
                UserPlayRecord userPlayRecord = userPlayRecords.get(i);
                sb.append(userPlayRecord.getSoundId());
                if(i < userPlayRecords.size() - 1){
                    sb.append(",");
                }
            }
        }
        ids = sb.toString();
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        // The same record list is passed back with the tracks, so the presenter receives both. A
        // null response is reported as success with null tracks, not as an error.
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (batchTrackList != null) {
                    mQtkRecentPlayPresenter.getBatchTracksSuccess(batchTrackList.getTracks(),userPlayRecords);
                } else {
                    mQtkRecentPlayPresenter.getBatchTracksSuccess(null,userPlayRecords);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Failures are reported as the SDK message string, not as an AppErrorInfo.
                mQtkRecentPlayPresenter.getBatchTracksFailed(s);
            }
        });

    }


    /**
     * 批量获取专辑信息
     */
    public void getAlbumDetail(String mNormalCourseAlbumKey) {
        Map<String, String> map = new HashMap<>();
        // mNormalCourseAlbumKey is sent unchanged as the ids value.
        map.put("ids", mNormalCourseAlbumKey);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                // A null response becomes a failure with a fixed data-source error message.
                if(batchAlbumList != null){
                    mQtkRecentPlayPresenter.getAlbumDetailSuccess(batchAlbumList.getAlbums());
                }else {
                    mQtkRecentPlayPresenter.getAlbumDetailFailed("数据源错误");
                }
            }

            @Override
            public void onError(int i, String s) {
                mQtkRecentPlayPresenter.getAlbumDetailFailed(s);
            }
        });
    }

    /**
     * 根据专辑Id获取声音列表
     */
    public void getTrackListById(long mAlbumId) {
        // Requests the album's tracks, oldest first, with a count of 200; the resulting TrackList
        // is forwarded without a null check.
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbumId));
        map.put("count", "200");
        map.put("sort", "time_asc");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                mQtkRecentPlayPresenter.getTrackListByIdSuccess(trackList);
            }

            @Override
            public void onError(int i, String s) {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkRecentPlayPresenter.getTrackListByIdFailed(appErrorInfo);
            }
        });
    }

    public void getChargeAlbumTrackList(long mChargeAlbumKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("albumId",mChargeAlbumKey);
        map.put("sort", "time_asc");
        // The page object only carries a page size of 200; the album id and sort order go as
        // separate arguments to listTrackInfoByAlbumId.
        Page<OpenTrackInfo> page = new Page<>();
        page.setPageSize(200);
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Page<OpenTrackInfo>>> observable = qtkService.listTrackInfoByAlbumId(page,mChargeAlbumKey,"time_asc");
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Page<OpenTrackInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkRecentPlayPresenter.getTrackListByIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Page<OpenTrackInfo> openTrackInfoPage) {
                        // Only the page's rows reach the presenter, and a null page produces no
                        // callback at all.
                        if(openTrackInfoPage != null){
                            mQtkRecentPlayPresenter.getChargeTrackListSuccess(openTrackInfoPage.getRows());
                        }
                    }
                });
    }

    /**
     * 根据专辑Id查询专辑折后价格，用于判断专辑是否收费
     */
    public void isChargeTrack(final long mAlbumId) {
        // mAlbumId is final because the observer sends it back with the price, so the presenter
        // receives the album id together with its price.
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Double>> observable = qtkService.findDiscountedPriceByAlbumId(mAlbumId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkRecentPlayPresenter.isChargeTrackFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Double price) {
                        mQtkRecentPlayPresenter.isChargeTrackSuccess(price,mAlbumId);
                    }
                });
    }

    /**
     * Only delegates to the base class; the requests above keep no handle here.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }

}
