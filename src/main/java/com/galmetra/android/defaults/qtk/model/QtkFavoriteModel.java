/*
 * Fetches a user's favorites, play history and purchases, and reports each outcome to the
 * QtkFavoritePresenter given at construction, which is the only state the methods share. Favorite
 * ids come from QtkService as two parallel requests, one for AUDIO and one for ALBUM references,
 * zipped into one FavoriteIdList. getBatchTracks and getBatch take id lists and resolve them into
 * track or album details through the open SDK's CommonRequest. Each Rx subscription turns errors
 * into AppErrorInfo with ThrowableUtil before calling the matching presenter failure method.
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
import com.galmetra.android.defaults.qtk.domain.FavoriteIdList;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkFavoritePresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

public class QtkFavoriteModel extends BaseMVPModel {
    /**
     * Receives every success and failure callback; calls reach it whenever a request finishes,
     * which is after the public method that started it has returned.
     */
    private QtkFavoritePresenter mQtkFavoritePresenter;

    public QtkFavoriteModel(QtkFavoritePresenter qtkFavoritePresenter) {
        mQtkFavoritePresenter = qtkFavoritePresenter;
    }

    /**
     * zip waits for one emission from each id stream before building the FavoriteIdList, so if
     * either request fails the presenter gets only getMyFavoriteIdListFailed and never a partial
     * result.
     */
    public void getMyFavoriteIdList() {
        Observable<List<String>> trackIdListObs = getMyFavoriteTrackIdList();
        Observable<List<String>> albumIdListObs = getMyFavoriteAlbumIdList();
        Observable.zip(trackIdListObs, albumIdListObs, new Func2<List<String>, List<String>, FavoriteIdList>() {
            @Override
            public FavoriteIdList call(List<String> myFavoriteTrackIdList, List<String> myFavoriteAlbumIdList) {
                FavoriteIdList favoriteIdList = new FavoriteIdList();
                favoriteIdList.setTrackIdList(myFavoriteTrackIdList);
                favoriteIdList.setAlbumIdList(myFavoriteAlbumIdList);
                return favoriteIdList;
            }
        }).compose(RxJavaUtil.<FavoriteIdList>applySchedulers()).subscribe(new Observer<FavoriteIdList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFavoritePresenter.getMyFavoriteIdListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(FavoriteIdList favoriteIdList) {
                mQtkFavoritePresenter.getMyFavoriteIdListSuccess(favoriteIdList);
            }
        });
    }

    /**
     * Track favorites are queried under the refer type AUDIO, the same type
     * QtkFloatPlayModel.addMyFavorite uses when saving a track.
     */
    private Observable<List<String>> getMyFavoriteTrackIdList() {
        Observable<List<String>> myFavoriteTrackIdListObs = getMyFavoriteIdList("AUDIO");
        return myFavoriteTrackIdListObs.compose(RxJavaUtil.<List<String>>applySchedulers());
    }

    private Observable<List<String>> getMyFavoriteAlbumIdList() {
        Observable<List<String>> myFavoriteAlbumIdListObs = getMyFavoriteIdList("ALBUM");
        return myFavoriteAlbumIdListObs.compose(RxJavaUtil.<List<String>>applySchedulers());
    }

    /**
     * Shared by both id queries: it gets a QtkService from ServiceManager on each call, and
     * applySchedulersAndHandleError turns the ResponseModel stream into a plain List<String>
     * stream, so callers see either the list or an error.
     */
    private Observable<List<String>> getMyFavoriteIdList(String referType) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<List<String>>> listObservable = qtkService.listReferIdByCondition(referType);
        return listObservable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError());
    }

    /**
     * Joins the ids into one comma-separated ids parameter, e.g. ["11","22","33"] becomes
     * "11,22,33", because the separator is skipped at the last index. A null or empty list still
     * sends the request, with nothing joined into ids.
     */
    public void getBatchTracks(List<String> trackIdList) {
        StringBuilder ids = new StringBuilder();
        if (trackIdList != null && trackIdList.size() > 0) {
            for (int i = 0; i < trackIdList.size(); i++) {
                ids.append(trackIdList.get(i));
                if (i < trackIdList.size() - 1) {
                    ids.append(",");
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids.toString());
        // Results arrive through the SDK callback rather than Rx, so no scheduler transform or
        // ThrowableUtil mapping applies; failures reach the presenter as a plain message and the
        // error code is dropped.
        CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (batchTrackList != null) {
                    // getDataSuccess serves both batch lookups: tracks go in the first argument
                    // with null in the album slot, the reverse of getBatch.
                    mQtkFavoritePresenter.getDataSuccess(batchTrackList.getTracks(), null);
                } else {
                    // A null result counts as a failure and is reported with a fixed message.
                    mQtkFavoritePresenter.getBatchTracksFailed("数据源错误");
                }
            }

            @Override
            public void onError(int code, String message) {
                mQtkFavoritePresenter.getBatchTracksFailed(message);
            }
        });
    }

    /**
     * Album counterpart of getBatchTracks: it uses the same comma joining and empty-list behavior,
     * but resolves album ids and reports through getBatchFailed.
     */
    public void getBatch(List<String> albumIdList) {
        StringBuilder ids = new StringBuilder();
        if (albumIdList != null && albumIdList.size() > 0) {
            for (int i = 0; i < albumIdList.size(); i++) {
                ids.append(albumIdList.get(i));
                if (i < albumIdList.size() - 1) {
                    ids.append(",");
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids.toString());
        CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                if (batchAlbumList != null) {
                    mQtkFavoritePresenter.getDataSuccess(null, batchAlbumList.getAlbums());
                } else {
                    mQtkFavoritePresenter.getBatchFailed("数据源错误");
                }
            }

            @Override
            public void onError(int code, String message) {
                mQtkFavoritePresenter.getBatchFailed(message);
            }
        });
    }

    /**
     * referId is final because the observer reads it after this method returns, to tell the
     * presenter which favorite was removed.
     */
    public void removeMyFavorite(String customUserId, final String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Integer>> integerObservable = qtkService.removeMyFavorite(customUserId, referId);
        integerObservable.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFavoritePresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Integer integer) {
                // The service's Integer decides the outcome: null or 0 is reported as a failure
                // with a fixed cause, and any other value as success.
                if (integer != null && integer != 0) {
                    mQtkFavoritePresenter.removeMyFavoriteSuccess(referId);
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("取消喜欢失败");
                    mQtkFavoritePresenter.removeMyFavoriteFailed(appErrorInfo);
                }
            }
        });
    }

    public void getUserPlayRecord() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // Asks for the last 20 play records; QtkIndexModel calls the same endpoint with 1.
        Observable<ResponseModel<List<UserPlayRecord>>> listResponseModelObservable = qtkService.findLastPlayRecord(20);
        listResponseModelObservable.compose(RxJavaUtil.<List<UserPlayRecord>>applySchedulersAndHandleError()).subscribe(new Observer<List<UserPlayRecord>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFavoritePresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<UserPlayRecord> userPlayRecordList) {
                // The list is forwarded as received, with no null or empty check.
                mQtkFavoritePresenter.getUserPlayRecordSuccess(userPlayRecordList);
            }
        });
    }

    /**
     * The whole list of bought albums goes to the presenter; no counting is done here.
     */
    public void getChargeAlbumListCount() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<List<OpenAlbumInfo>>> listObservable = qtkService.listMyBoughtAlbum();
        listObservable.compose(RxJavaUtil.<List<OpenAlbumInfo>>applySchedulersAndHandleError()).subscribe(new Observer<List<OpenAlbumInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFavoritePresenter.getChargeAlbumListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<OpenAlbumInfo> openAlbumInfoList) {
                mQtkFavoritePresenter.getChargeAlbumListSuccess(openAlbumInfoList);
            }
        });
    }

    /**
     * Wraps the track's data id in a one-element list under the trackIds key and hands the
     * original Track back with the result on success.
     */
    public void getChargeTrackInfo(final Track track) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Map<String, List<Long>> requestMap = new HashMap<>();
        List<Long> list = new ArrayList<>();
        list.add(track.getDataId());
        requestMap.put("trackIds", list);
        Observable<ResponseModel<List<OpenTrackInfo>>> listObservable = qtkService.listTrackInfoByTrackIds(requestMap, true);
        listObservable.compose(RxJavaUtil.<List<OpenTrackInfo>>applySchedulersAndHandleError()).subscribe(new Observer<List<OpenTrackInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkFavoritePresenter.getChargeTrackInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<OpenTrackInfo> openTrackInfoList) {
                // Only the first OpenTrackInfo is used because a single id was requested; a list
                // that ListUtil reports as empty becomes a failure with a fixed cause.
                if (ListUtil.isNotEmptyList(openTrackInfoList)) {
                    mQtkFavoritePresenter.getChargeTrackInfoSuccess(openTrackInfoList.get(0), track);
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("未获取到数据");
                    mQtkFavoritePresenter.getChargeTrackInfoFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * Only delegates to BaseMVPModel.detachModel; this class clears none of its own state here.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
