/*
 * Loads the current user's profile and statistics and uploads a custom background image, each as
 * an RxJava request whose result or error goes to the MeMainPresenter given at construction. Each
 * request method stores its subscription in its own field, so a repeat call replaces the stored
 * handle, and close unsubscribes whichever of the three are still live. Errors are converted to
 * AppErrorInfo through ThrowableUtil before reaching the presenter. An empty server result is
 * reported as a failure, except for the profile, which is patched from locally saved login data.
 * The sign-in methods only hand back observables, leaving scheduling and subscription to the
 * caller.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * ------------------------------------
 * <p>
 * 我的页面
 * <p>
 * ------------------------------------
 */

public class MeMainModel extends BaseMVPModel {

    /**
     * Handle of the latest profile request; close cancels it if it is still running.
     */
    private Subscription mUserSubscription;

    private Subscription mScoreSubscription;

    private Subscription mUploadSubscription;

    /**
     * Receives every success and failure callback; set once in the constructor and left untouched
     * by close.
     */
    private MeMainPresenter mMeMainPresenter;

    public MeMainModel(MeMainPresenter mainPresenter) {
        this.mMeMainPresenter = mainPresenter;
    }

    /**
     * 查询用户基本信息
     */
    public void getUserBaseInfo() {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<UserInfo>> userObservable = ucService.getUserInfo();
        // The transformer's types turn the ResponseModel stream into plain UserInfo items, so the
        // observer below sees only the payload, which may still be null.
        mUserSubscription = userObservable.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network and server failures end here; no local fallback is tried on this path,
                // unlike a null payload in onNext.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mMeMainPresenter.getUserBaseInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (userInfo == null) {
                    // 服务端未返回用户信息时使用本地保存的数据
                    UserInfo userInfo1 = LoginLocalDataSource.getLastLoginUser();
                    if (userInfo1 != null) {
                        // The presenter gets the stored login record as read, before it is merged
                        // with the in-memory user below.
                        mMeMainPresenter.getUserBaseInfoSuccess(userInfo1);
                        UserInfo localInfo = MainApplication.getUserInfo();
                        // When the application holds a user in memory, that object is kept and
                        // only its face URL is taken from the stored record; otherwise the stored
                        // record is saved back as it is.
                        if (localInfo != null) {
                            localInfo.setFaceUrl(userInfo1.getFaceUrl());
                            userInfo1 = localInfo;
                        }
                        LoginLocalDataSource.saveUserInfo(userInfo1);
                        // Runs only on this fallback path, after the local save has been made.
                        RyUtil.setCurrentUserInfo();
                    } else {
                        // With neither server nor local data, a failure with a fixed message is
                        // reported instead of success.
                        AppErrorInfo error = new AppErrorInfo();
                        error.setCause("获取当前用户信息失败");
                        mMeMainPresenter.getUserBaseInfoFailed(error);
                    }
                } else {
                    mMeMainPresenter.getUserBaseInfoSuccess(userInfo);
                }
            }
        });
    }

    /**
     * 查询用户积分信息
     */
    public void getUserScoreInfo() {
        MeService meService = ServiceManager.getService(MeService.class);
        // The statistics are requested for the id from MainApplication.getUserId_2, and unlike the
        // profile request there is no local fallback for a null result.
        Observable<ResponseModel<UserStatistics>> userGoldInfoObservable = meService.getUserStatisticsNew(MainApplication.getUserId_2());
        mScoreSubscription = userGoldInfoObservable.compose(RxJavaUtil.<UserStatistics>applySchedulersAndHandleError()).subscribe(new Observer<UserStatistics>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(UserStatistics goldSummary) {
                if (goldSummary != null) {
                    mMeMainPresenter.getUserScoreInfoSuccess(goldSummary);
                } else {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    // Here the message comes from a string resource, whereas the profile fallback
                    // uses a fixed literal.
                    appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
                    mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * 上传背景图片
     */
    public void uploadCustomBg(String path) {
        final UcService ucService = ServiceManager.getService(UcService.class);
        // First the file at path is uploaded and yields a list of ids; flatMap then chains the
        // save request onto that result, so both run under one subscription.
        Observable<List<String>> listObservable = new MeUtil().getFileServerId(path);
        mUploadSubscription = listObservable.flatMap(new Func1<List<String>, Observable<Void>>() {
            @Override
            public Observable<Void> call(List<String> strings) {
                // Only the first id is passed on and any further ids are ignored.
                Observable<ResponseModel<Void>> observable = ucService.saveBgImage(strings.get(0));
                return observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError());
            }
        }).compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mMeMainPresenter.upLoadCustomBgFailed(appErrorInfo);
            }

            @Override
            public void onNext(Void responseModel) {
                // A Void stream carries no payload, so success is signalled from onNext without
                // looking at the value.
                mMeMainPresenter.upLoadCustomBgSuccess();
            }
        });
    }

    /**
     * Returned unsubscribed and unwrapped, so the caller gets the raw ResponseModel, applies its
     * own schedulers and must cancel it itself, because close does not track it.
     */
    public Observable<ResponseModel<Boolean>> getSignInState() {
        UcService ucService = ServiceManager.getService(UcService.class);
        return ucService.getSignInState();
    }

    /**
     * Same contract as getSignInState: the caller subscribes and cancels, and close never touches
     * it.
     */
    public Observable<ResponseModel<UserSignInfo>> signIn() {
        UcService ucService = ServiceManager.getService(UcService.class);
        return ucService.signIn();
    }

    /**
     * Each check skips handles that were never created because their method was not called, as
     * well as those already finished.
     */
    public void close() {
        if (mScoreSubscription != null && !mScoreSubscription.isUnsubscribed()) {
            mScoreSubscription.unsubscribe();
        }
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

}
