/*
 * Backs a contact detail screen with four independent requests, each reporting to the presenter
 * given in the constructor. The profile with statistics comes from UcService, while gag status,
 * gagging and lifting a gag go through RyService. Each request keeps its own Subscription field,
 * and detachModel unsubscribes the profile and gag-status ones. The gag and un-gag calls share
 * doGagOrCancelSuccess and doGagOrCancelFailed, and the boolean argument tells the presenter which
 * action finished.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.ry.api.RyService;
import com.galmetra.android.defaults.tam.presenter.TamContactInfoDetailPresenter;
import com.galmetra.android.defaults.uc.api.UcService;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class TamContactInfoDetailModel extends BaseMVPModel {

    private TamContactInfoDetailPresenter mTamContactInfoDetailPresenter;

    /**
     * The gag and un-gag requests are held apart from the status lookup so that each action has
     * its own handle.
     */
    private Subscription mCancelGagSubscription;
    private Subscription mGagSubscription;
    private Subscription mGagStatusSubscription;

    public TamContactInfoDetailModel(TamContactInfoDetailPresenter tamContactInfoDetailPresenter) {
        this.mTamContactInfoDetailPresenter = tamContactInfoDetailPresenter;
    }

    /**
     * 联系人详情界面资料获取
     *
     * @param userId 用户id
     */
    public void getUserWithStatisticsByUserId(String userId) {
        UcService ucService = ServiceManager.getService(UcService.class);
        // Typed as ResponseModel<UserInfo>; RxJavaUtil's transformer unwraps it so the Subscriber
        // receives the UserInfo itself.
        final Observable<ResponseModel<UserInfo>> shotUserInfo = ucService.getUserWithStatistics(userId);
        mSubscription = shotUserInfo.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTamContactInfoDetailPresenter.getUserWithStatisticsByUserIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }


                    @Override
                    public void onNext(UserInfo userInfo) {
                        mTamContactInfoDetailPresenter.getUserWithStatisticsByUserIdSuccess(userInfo);
                    }
                });
    }

    /**
     * 是否被禁言
     *
     * @param groupId 圈子id
     * @param userId  用户id
     */
    public void getIsUserGaged(String userId, String groupId) {
        // Arguments go to isUserBeGaged in the order userId, groupId. The Boolean answer is
        // reported through loadUserShieldStatusSuccess, and a failure through
        // loadUserShieldStatusFailed.
        RyService ryService = ServiceManager.getService(RyService.class);
        Observable<ResponseModel<Boolean>> gagStatusObservable = ryService.isUserBeGaged(userId, groupId);
        // mGagStatusSubscription is overwritten on each call, so detach cancels only the latest
        // status lookup.
        mGagStatusSubscription = gagStatusObservable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Status failures use a different callback from gag action failures, so
                        // the screen can treat a failed lookup apart from a failed gag or un-gag.
                        mTamContactInfoDetailPresenter.loadUserShieldStatusFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(Boolean isShield) {
                        mTamContactInfoDetailPresenter.loadUserShieldStatusSuccess(isShield);
                    }

                });
    }

    /**
     * 取消禁言
     *
     * @param groupId
     * @param userId
     */
    public void cancelGagUser(String userId, String groupId) {

        RyService ryService = ServiceManager.getService(RyService.class);
        Observable<ResponseModel<Void>> cancelGag = ryService.unGagUser(userId, groupId);
        // Stored in mCancelGagSubscription; a repeated call replaces the handle with the newest
        // request.
        mCancelGagSubscription = cancelGag.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamContactInfoDetailPresenter.doGagOrCancelFailed(appErrorInfo);
                    }


                    @Override
                    public void onNext(Void avoid) {
                        // false tells the presenter that the finished action was removing a gag.
                        mTamContactInfoDetailPresenter.doGagOrCancelSuccess(false);
                    }
                });
    }

    /**
     * 禁言
     *
     * @param userId
     * @param groupId
     */
    public void gagUser(String userId, String groupId) {
        RyService ryService = ServiceManager.getService(RyService.class);
        // The third argument is always the literal "43200"; callers cannot choose it.
        final Observable<ResponseModel<Void>> gageUser = ryService.gagUser(userId, groupId, "43200");
        mGagSubscription = gageUser.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Shares the failure callback with cancelGagUser, so the call alone does
                        // not tell the presenter which action failed.
                        mTamContactInfoDetailPresenter.doGagOrCancelFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // true marks the finished action as a gag, the counterpart of the false
                        // sent by cancelGagUser.
                        mTamContactInfoDetailPresenter.doGagOrCancelSuccess(true);
                    }
                });
    }


    @Override
    protected void detachModel() {
        // Cancels the profile and gag-status requests only when they are set and still live, so
        // detaching with nothing started does nothing.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (null != mGagStatusSubscription && !mGagStatusSubscription.isUnsubscribed()) {
            mGagStatusSubscription.unsubscribe();
        }
    }
}
