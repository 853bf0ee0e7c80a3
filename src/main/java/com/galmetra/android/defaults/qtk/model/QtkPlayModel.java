/*
 * Serves the audio player screen by fetching series album columns and an album's track list from
 * the Ximalaya open SDK, and by reading and writing play records and favorites through the app's
 * QtkService. Each public method except detachModel starts one asynchronous request and returns at
 * once; outcomes reach the QtkPlayPresenter given to the constructor through callbacks. Backend
 * calls go through RxJavaUtil.applySchedulersAndHandleError, and the observer types show that it
 * turns a ResponseModel stream into a stream of its payload. In the two SDK requests, the
 * UserPlayRecord argument is carried through to the success callback unchanged, so the presenter
 * receives the response together with the record that asked for it.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkPlayPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * 音频播放Model
 */
public class QtkPlayModel extends BaseMVPModel{

    /**
     * Set once by the constructor and dereferenced in every callback below, so a null presenter
     * would only fail when a response arrives.
     */
    private QtkPlayPresenter mQtkPlayPresenter;

    public QtkPlayModel(QtkPlayPresenter qtkPlayPresenter) {
        mQtkPlayPresenter = qtkPlayPresenter;
    }

    /**
     * 获取系列专辑信息
     */
    public void getCustomizedAlbumColumns(String dimension, final UserPlayRecord userPlayRecord) {
        // Query for the SDK's customized album column detail: a fixed column id, the caller's
        // dimension value as given, and a count of 100.
        Map<String, String> map = new HashMap<>();
        map.put("id", "654");
        map.put("dimensions", dimension);
        map.put("count", "100");
        // The SDK answers asynchronously, so userPlayRecord is captured as final and handed back
        // untouched with the result.
        CommonRequest.getCustomizedAlbumColumDetail(map, new IDataCallBack<CustomizedAlbumColumnDetail>() {
            @Override
            public void onSuccess(CustomizedAlbumColumnDetail customizedAlbumColumnDetail) {
                mQtkPlayPresenter.getCustomizedAlbumColumnSuccess(customizedAlbumColumnDetail,userPlayRecord);
            }

            @Override
            public void onError(int i, String s) {
                // Only the SDK's message string is kept in the error; the numeric code i is
                // dropped.
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkPlayPresenter.getCustomizedAlbumColumnsTotalFailed(appErrorInfo);
            }
        });
    }


    /**
     * Loads one album's tracks, oldest first (sort time_asc), with a count of 100, and forwards
     * them with the given play record; an SDK error becomes an AppErrorInfo that carries only the
     * message.
     */
    public void getCustomizedAlbumColumDetail(int columnAlbumItemId,final UserPlayRecord userPlayRecord){
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(columnAlbumItemId));
        map.put("count", "100");
        map.put("sort", "time_asc");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                mQtkPlayPresenter.getCustomizedAlbumDetailSuccess(trackList,userPlayRecord);
            }

            @Override
            public void onError(int i, String s) {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkPlayPresenter.getCustomizedAlbumDetailTotalFailed(appErrorInfo);
            }
        });
    }

    /**
     * 获取最近一次播放记录
     */
    public void getUserPlayRecord() {
        // The argument 1 asks the backend for just the most recent record.
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<List<UserPlayRecord>>> observable = qtkService.findLastPlayRecord(1);
        // The observer receives the unwrapped List payload; any failure arrives in onError and is
        // converted through ThrowableUtil.throwableToAppErrorInfo.
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<UserPlayRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkPlayPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<UserPlayRecord> userPlayRecords) {
                        // A null or empty list is not treated as an error: the presenter gets
                        // null, so getUserPlayRecordSuccess must accept null. Otherwise only the
                        // first element is used.
                        UserPlayRecord userPlayRecord = null;
                        if(userPlayRecords != null &&userPlayRecords.size() > 0){
                            userPlayRecord = userPlayRecords.get(0);
                        }
                        mQtkPlayPresenter.getUserPlayRecordSuccess(userPlayRecord);
                    }
                });
    }

    /**
     * 新增保存或者更新播放记录
     */
    public void saveUserPlayRecord(UserPlayRecord userPlayRecord) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The whole record is sent in one call; none of the observer's three callbacks reaches the
        // presenter, so callers get no confirmation either way.
        Observable<ResponseModel<String>> observable = qtkService.saveOrUpdateUserPlayRecord(userPlayRecord);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String userId) {

                    }
                });
    }

    /**
     * Reports whether a favorite exists for referId as a plain boolean.
     */
    public void checkIsExistByReferId(String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<Boolean>> observable = qtkService.checkIsExistByReferId(referId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkPlayPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Boolean isExist) {
                        // A null payload is reported as false rather than as a failure, so the
                        // success callback always gets a non-null value.
                        if(isExist != null){
                            mQtkPlayPresenter.checkIsExistByReferIdSuccess(isExist);
                        }else {
                            mQtkPlayPresenter.checkIsExistByReferIdSuccess(false);
                        }
                    }
                });
    }

    /**
     * 添加喜欢
     */
    public void addMyFavorite(String  referId, String name, String albumId,String categoryCodeAndSystemSign) {
        // The refer type is fixed to AUDIO; the other four arguments are copied into the favorite
        // as given, with categoryCodeAndSystemSign going to dimension.
        MyFavorite myFavorite = new MyFavorite();
        myFavorite.setReferType("AUDIO");
        myFavorite.setReferId(referId);
        myFavorite.setReferName(name);
        myFavorite.setAlbumId(albumId);
        myFavorite.setDimension(categoryCodeAndSystemSign);
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<String>> observable = qtkService.addMyFavorite(myFavorite);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkPlayPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String id) {
                        // The backend answers with an id, and StringUtils.isNotBlank decides the
                        // outcome: an id such as "42" leads to addMyFavoriteSuccess, while a null
                        // or empty id leads to addMyFavoriteFailed with a fixed cause text.
                        if(StringUtils.isNotBlank(id)){
                            mQtkPlayPresenter.addMyFavoriteSuccess();
                        }else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("添加喜欢失败");
                            mQtkPlayPresenter.addMyFavoriteFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 取消喜欢
     */
    public void removeMyFavorite(String userId,String referId) {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // Both userId and referId identify the favorite to remove.
        Observable<ResponseModel<Integer>> observable = qtkService.removeMyFavorite(userId, referId);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkPlayPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The payload is treated as a count. A null or 0 is reported as a failure
                        // with a fixed cause, and any other value, for example 1, is reported as
                        // success.
                        if(integer == null || integer == 0) {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("取消喜欢失败");
                            mQtkPlayPresenter.removeMyFavoriteFailed(appErrorInfo);
                        }else {
                            mQtkPlayPresenter.removeMyFavoriteSuccess();
                        }
                    }
                });
    }

    /**
     * Only delegates to the base class; the requests started above keep no handle here that it
     * could cancel.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
