/*
 * Runs three independent tipping requests for the watch page: the coin balance, the list of users
 * who can be tipped, and sending a tip. Each request has its own Subscription field, and each
 * method cancels its previous request of the same kind before starting a new one. stop() cancels
 * all three. totalCoin is shared state: getUserStatisticsNew sets it from the server and
 * rewardLive lowers it locally after a successful tip. Subclasses supply start() and should call
 * super.stop() from their own stop().
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.util.LiveRewardFailDialog;
import com.galmetra.android.defaults.live.util.LiveRewardSuccessDialog;
import com.galmetra.android.defaults.me.domain.UserStatistics;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * What watching a live room and watching its recording share: tipping (coin balance, hosts of the
 * room, sending a tip) on the watch page.
 */
public abstract class WatchRewardPresenter {

    /**
     * 当前用户的金币余额，由 {@link #getUserStatisticsNew()} 刷新
     */
    public int totalCoin;

    /**
     * The page and the watch parameters, fixed at construction and read by subclasses as well.
     */
    protected final WatchActivity mView;
    protected final Param mParam;
    /**
     * One subscription per kind of request, so a new call replaces only the request of its own
     * kind.
     */
    private Subscription mStatisticsSubscription;
    private Subscription mRewardSubscription;
    private Subscription mUsersSubscription;

    protected WatchRewardPresenter(WatchActivity view, Param param) {
        this.mView = view;
        this.mParam = param;
    }

    /**
     * Each subclass starts its own content load here; the tipping requests run only when their
     * methods are called.
     */
    public abstract void start();

    /**
     * 结束观看：取消打赏相关的请求
     */
    public void stop() {
        unsubscribe(mStatisticsSubscription);
        unsubscribe(mRewardSubscription);
        unsubscribe(mUsersSubscription);
    }

    /**
     * 刷新金币余额
     */
    public void getUserStatisticsNew() {
        // Cancels a balance refresh still running, so an older answer cannot overwrite a newer
        // one.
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
                        // Errors are only logged, and totalCoin keeps its last value.
                        LogUtil.error(getClass().getSimpleName(), e);
                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        // getCoinAmount returns a boxed value, which is null-checked before
                        // unboxing. A null response or a null amount leaves the balance unchanged.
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
        // mParam.watchId is passed as the room id.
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
                        // The list is handed over as received, so the page must cope with an empty
                        // or null list.
                        mView.showRewardUsers(users);
                    }
                });
    }

    /**
     * 打赏：成功后扣减余额并提示，失败时提示失败
     */
    public void rewardLive(final Context context, String fromUserId, String toUserId, String activityId,
                           final int amount, String corpCode, String fromUserName, final String toUserName) {
        // Cancels an earlier tip still running before starting the new one.
        unsubscribe(mRewardSubscription);
        PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
        // toUserName is not sent to the service. It is used only to tell the page whom the tip
        // went to.
        mRewardSubscription = service.rewardLive(fromUserId, toUserId, activityId, amount, corpCode, fromUserName)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the failure dialog and leaves totalCoin
                        // untouched.
                        new LiveRewardFailDialog(context).show();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // A null result counts as a failure, the same as false.
                        if (result != null && result) {
                            // The balance is lowered locally and not refetched, and it is clamped
                            // at zero. With 100 coins a 20-coin tip leaves 80; with 30 coins a
                            // 50-coin tip leaves 0.
                            totalCoin = Math.max(0, totalCoin - amount);
                            new LiveRewardSuccessDialog(context).show();
                            mView.onRewarded(toUserName, amount);
                        } else {
                            new LiveRewardFailDialog(context).show();
                        }
                    }
                });
    }

    /**
     * Accepts null, and skips a subscription that is already unsubscribed.
     */
    protected static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
