/*
 * Sends a password change for a login name to the user service and reports the outcome to the
 * MeModifyPwPresenter passed in. The single subscription field holds only the latest request, and
 * close cancels it if it is still running.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.uc.api.UcService;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * ------------------------------------
 * <p>
 * 设置页面修改密码
 * <p>
 * ------------------------------------
 */

public class MeModifyPwModel {

    /**
     * Replaced by each updatePwToServer call, so an earlier request that is still running can no
     * longer be reached through close.
     */
    private Subscription mSubscription;

    private MeModifyPwPresenter mMeModifyPwPresenter;

    public MeModifyPwModel(MeModifyPwPresenter mainPresenter) {
        this.mMeModifyPwPresenter = mainPresenter;
    }

    /**
     * 修改用户密码
     *
     * @param loginName 登录名
     * @param pw        新密码
     * @param oldPw     旧密码
     */
    public void updatePwToServer(String loginName, String pw, String oldPw) {

        UcService ucService = ServiceManager.getService(UcService.class);
        // All three strings go to the service as given; nothing here checks for null, empty or
        // identical old and new passwords.
        Observable<ResponseModel<Void>> observable = ucService.modifyUserPassword(loginName, pw, oldPw);
        mSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The throwable is converted to AppErrorInfo before the presenter sees it.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mMeModifyPwPresenter.modifyPassWordFailed(appErrorInfo);
            }

            @Override
            public void onNext(Void responseModel) {
                // The response body is Void, so any onNext counts as success.
                mMeModifyPwPresenter.modifyPassWordSuccess();
            }
        });

    }

    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }



}
