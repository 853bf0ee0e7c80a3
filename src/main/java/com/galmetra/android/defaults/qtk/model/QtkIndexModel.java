/*
 * Fetches the user's most recent play record from QtkService and an album's track list from the
 * open SDK's CommonRequest, and reports each result to the QtkIndexPresenter passed in at
 * construction. The two methods are independent and may be called in any order. Only the
 * play-record request stores its subscription in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkIndexPresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class QtkIndexModel extends BaseMVPModel {
    private QtkIndexPresenter mQtkIndexPresenter;

    public QtkIndexModel(QtkIndexPresenter QtkIndexPresenter) {
        mQtkIndexPresenter = QtkIndexPresenter;
    }

    public void getUserPlayRecord() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // Requests a single record from the same endpoint that QtkFavoriteModel calls with 20.
        Observable<ResponseModel<List<UserPlayRecord>>> listResponseModelObservable = qtkService.findLastPlayRecord(1);
        mSubscription = listResponseModelObservable.compose(RxJavaUtil.<List<UserPlayRecord>>applySchedulersAndHandleError()).subscribe(new Observer<List<UserPlayRecord>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkIndexPresenter.getUserPlayRecordFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<UserPlayRecord> userPlayRecordList) {
                // Reduces the list to its first element. A null or empty list yields null, which
                // is still passed to getUserPlayRecordSuccess, so the presenter must handle a null
                // record.
                UserPlayRecord record = null;
                if (userPlayRecordList != null && userPlayRecordList.size() > 0) {
                    record = userPlayRecordList.get(0);
                }
                mQtkIndexPresenter.getUserPlayRecordSuccess(record);
            }
        });
    }

    /**
     * Requests the tracks of the given album with count 200 and time_asc sort as SDK parameters;
     * the TrackList is forwarded as received, even if null.
     */
    public void getTrackListById(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("album_id", id);
        map.put("count", "200");
        map.put("sort", "time_asc");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                mQtkIndexPresenter.getTrackListByIdSuccess(trackList);
            }

            @Override
            public void onError(int code, String message) {
                // The SDK's error code is dropped; only its message is wrapped into AppErrorInfo
                // as the cause.
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(message);
                mQtkIndexPresenter.getTrackListByIdFailed(appErrorInfo);
            }
        });
    }

    /**
     * Only delegates to BaseMVPModel.detachModel; nothing of this class is cleared here.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
