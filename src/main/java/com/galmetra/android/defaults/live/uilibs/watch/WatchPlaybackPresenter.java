/*
 * Fetches the recorded video of a finished activity and either starts it on the page or reports
 * that no recording can be played. start() cancels any earlier lookup, then asks
 * PelvaDorLiveService for the activity by mParam.watchId and the corp code. It sends the result to
 * mView.playPlayback or mView.onPlaybackUnavailable. stop() cancels that lookup, then lets the
 * base cancel its tipping requests. The caller is expected to pair start() with stop().
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;
import rx.Subscription;

/**
 * 观看回放: looks up the finished activity's recorded video and hands its address to the page to
 * play; tipping is the base's.
 */
public class WatchPlaybackPresenter extends WatchRewardPresenter {

    /**
     * The lookup still running, kept so that a repeated start() or a stop() can cancel it.
     */
    private Subscription mActivitySubscription;

    public WatchPlaybackPresenter(WatchActivity view, Param param) {
        super(view, param);
    }

    /**
     * 取回放视频地址并开始播放
     */
    @Override
    public void start() {
        // Cancels any earlier lookup first, so two answers cannot both drive the player.
        unsubscribe(mActivitySubscription);
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        mActivitySubscription = service.getOpenPelvaDorActivity(mParam.watchId, MainApplication.getCorpCode())
                .compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<PelvaDorActivityInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the page shows the message and is also told there is no
                        // recording, so it does not wait for a video that will not come.
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.onPlaybackUnavailable();
                    }

                    @Override
                    public void onNext(PelvaDorActivityInfo activityInfo) {
                        // A null info object, or a file URL that isNotBlank rejects, falls through
                        // to onPlaybackUnavailable.
                        if (activityInfo != null && StringUtils.isNotBlank(activityInfo.getFileUrl())) {
                            mView.playPlayback(activityInfo.getFileUrl());
                        } else {
                            mView.onPlaybackUnavailable();
                        }
                    }
                });
    }

    @Override
    public void stop() {
        unsubscribe(mActivitySubscription);
        // Cancels this class's own request before the base cancels the three tipping requests.
        super.stop();
    }
}
