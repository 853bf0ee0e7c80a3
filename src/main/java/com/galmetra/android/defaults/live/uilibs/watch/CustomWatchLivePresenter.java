package com.galmetra.android.defaults.live.uilibs.watch;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.galmetra.android.defaults.live.util.LiveRewardFailDialog;
import com.galmetra.android.defaults.live.util.LiveRewardSuccessDialog;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 观看直播: plays the live room through the live SDK player, reports the viewer to the service while
 * watching, and handles tipping (coin balance, hosts of the room, sending a tip).
 */
public class CustomWatchLivePresenter {

    /**
     * 当前用户的金币余额，由 {@link #getUserStatisticsNew()} 刷新
     */
    public int totalCoin;

    private final WatchActivity mView;
    private final Param mParam;
    private PelvadorPlayLive mPlayLive;
    private Subscription mStatisticsSubscription;
    private Subscription mRewardSubscription;
    private Subscription mUsersSubscription;

    public CustomWatchLivePresenter(WatchActivity view, Param param) {
        this.mView = view;
        this.mParam = param;
    }

    /**
     * 开始观看：上报观看记录并开始拉流
     */
    public void start() {
        recordCloudAppData();
        mPlayLive = new PelvadorPlayLive();
        mPlayLive.setWatchParam(new LiveParam.WatchParam(mParam.bufferSecond));
        mPlayLive.setPelvadorPlayEventDelegate(new PelvadorPlayLive.PelvadorPlayEventDelegate() {
            @Override
            public void onEvent(int resultcode, String message) {
                mView.onPlayEvent(resultcode, message);
            }
        });
        int ret = mPlayLive.startPlay(mParam.watchId);
        if (ret < 0) {
            mView.onPlayEvent(7, "直播暂时无法播放");
        }
    }

    /**
     * 结束观看：停止拉流并移除观看记录
     */
    public void stop() {
        if (mPlayLive != null) {
            mPlayLive.stopPlay();
            mPlayLive = null;
        }
        removeCloudAppData();
        unsubscribe(mStatisticsSubscription);
        unsubscribe(mRewardSubscription);
        unsubscribe(mUsersSubscription);
    }

    /**
     * 刷新金币余额
     */
    public void getUserStatisticsNew() {
        unsubscribe(mStatisticsSubscription);
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        mStatisticsSubscription = service.getUserStatisticsNew(MainApplication.getUserId_2())
                .compose(RxJavaUtil.<UserStatistics>applySchedulersAndHandleError())
                .subscribe(new Observer<UserStatistics>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("CustomWatchLivePresenter", e);
                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        if (userStatistics != null && userStatistics.getCoinAmount() != null) {
                            totalCoin = userStatistics.getCoinAmount();
                        }
                    }
                });
    }

    /**
     * 取直播间可打赏的主持人/嘉宾，交给页面显示打赏框
     */
    public void loadRewardUsers() {
        unsubscribe(mUsersSubscription);
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        mUsersSubscription = service.listUserByRoomId(mParam.watchId, MainApplication.getCorpCode())
                .compose(RxJavaUtil.<List<OpenPelvaDorUser>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<OpenPelvaDorUser>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<OpenPelvaDorUser> users) {
                        mView.showRewardUsers(users);
                    }
                });
    }

    /**
     * 打赏：成功后扣减余额并提示，失败时提示失败
     */
    public void rewardLive(final Context context, String fromUserId, String toUserId, String activityId,
                           final int amount, String corpCode, String fromUserName, final String toUserName) {
        unsubscribe(mRewardSubscription);
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        mRewardSubscription = service.rewardLive(fromUserId, toUserId, activityId, amount, corpCode, fromUserName)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        new LiveRewardFailDialog(context).show();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result != null && result) {
                            totalCoin = Math.max(0, totalCoin - amount);
                            new LiveRewardSuccessDialog(context).show();
                            mView.onRewarded(toUserName, amount);
                        } else {
                            new LiveRewardFailDialog(context).show();
                        }
                    }
                });
    }

    private void recordCloudAppData() {
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        service.recordCloudAppData(mParam.watchId, MainApplication.getUserId_2(), MainApplication.getCorpCode(),
                LiveGetLocationUtil.getAddress())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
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
                });
    }

    private void removeCloudAppData() {
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        service.removeCloudAppData(mParam.watchId, MainApplication.getUserId_2(), MainApplication.getCorpCode())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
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
                });
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
