/*
 * Drives live watching for WatchActivity. start first reports the viewer to the service, then
 * builds a PelvadorPlayLive with the buffer length from Param and plays the room watchId. Every
 * player event is forwarded to WatchActivity.onPlayEvent, and a failed start is reported there as
 * code 7. stop stops the player, withdraws the viewer record and then hands over to the base
 * class. Both service calls are fire-and-forget and only log failures.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

import rx.Observer;

/**
 * 观看直播: plays the live room through the live SDK player and reports the viewer to the service
 * while watching; tipping is the base's.
 */
public class CustomWatchLivePresenter extends WatchRewardPresenter {

    private PelvadorPlayLive mPlayLive;

    public CustomWatchLivePresenter(WatchActivity view, Param param) {
        super(view, param);
    }

    /**
     * 开始观看：上报观看记录并开始拉流
     */
    @Override
    public void start() {
        // The viewer record is sent before playback starts and does not wait for the reply, so a
        // failed report does not block watching.
        recordCloudAppData();
        mPlayLive = new PelvadorPlayLive();
        mPlayLive.setWatchParam(new LiveParam.WatchParam(mParam.bufferSecond));
        mPlayLive.setPelvadorPlayEventDelegate(new PelvadorPlayLive.PelvadorPlayEventDelegate() {
            @Override
            public void onEvent(int resultcode, String message) {
                // Codes are passed through unchanged; WatchActivity decides which ones change the
                // screen.
                mView.onPlayEvent(resultcode, message);
            }
        });
        int ret = mPlayLive.startPlay(mParam.watchId);
        if (ret < 0) {
            // A negative return from startPlay is turned into code 7, so the view shows the same
            // message as a failed connection.
            mView.onPlayEvent(7, "直播暂时无法播放");
        }
    }

    /**
     * 结束观看：停止拉流并移除观看记录
     */
    @Override
    public void stop() {
        // mPlayLive is cleared after stopping, so a second stop call skips the player; the viewer
        // record is still withdrawn on every call.
        if (mPlayLive != null) {
            mPlayLive.stopPlay();
            mPlayLive = null;
        }
        removeCloudAppData();
        // The base cleanup runs last, after this class has released the player and sent its own
        // report.
        super.stop();
    }

    private void recordCloudAppData() {
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        // The viewer record carries the room, the current user, the company code and the current
        // address from LiveGetLocationUtil.
        service.recordCloudAppData(mParam.watchId, MainApplication.getUserId_2(), MainApplication.getCorpCode(),
                LiveGetLocationUtil.getAddress())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(logErrors());
    }

    private void removeCloudAppData() {
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        service.removeCloudAppData(mParam.watchId, MainApplication.getUserId_2(), MainApplication.getCorpCode())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(logErrors());
    }

    /** The viewer reports need no answer: a failure is only logged. */
    private static Observer<Void> logErrors() {
        return new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.error("CustomWatchLivePresenter", e);
            }

            @Override
            public void onNext(Void aVoid) {
            }
        };
    }
}
