/*
 * Sends the forgot-password and change-password requests on behalf of ModificationPresenter and
 * reports each outcome through that presenter's paired success and failed callbacks. Every method
 * follows the same path: get UcService, compose applySchedulersAndHandleError, and subscribe an
 * anonymous Observer. Its onError converts the Throwable to AppErrorInfo with ThrowableUtil, and
 * its onNext forwards the payload. Both modifyPassword overloads report to the same
 * modifyPasswordSuccess and modifyPasswordFailed pair. Only the four-argument overload keeps its
 * subscription in the inherited mSubscription.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;

import rx.Observable;
import rx.Observer;

public class ModificationModel extends BaseMVPModel {
    //声明presenter
    private ModificationPresenter mModificationPresenter;

    /**
     * The presenter is dereferenced inside every callback without a null check, so it must be
     * non-null before any request method is called.
     */
    public ModificationModel(ModificationPresenter modificationPresenter) {
        this.mModificationPresenter = modificationPresenter;
    }


    /**
     * The arguments go to the service in the same corpCode, email, loginName order it declares.
     * The server's String reply is handed unchanged to sendCodeSuccess.
     */
    public void sendValidateCode(String corpCode, String email, String loginName) {
        UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> observable = service.sendValidateCode(corpCode, email, loginName);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mModificationPresenter.sendCodeFailed(errorInfo);
            }

            @Override
            public void onNext(String s) {
                mModificationPresenter.sendCodeSuccess(s);
            }
        });
    }

    /**
     * The recovery-style change: it sends email and validateCode along with the new password to
     * user/modifyPassword.do, and forwards the server's String reply on success.
     */
    public void modifyPassword(String corpCode, String email, String loginName, String newPassword, String validateCode) {
        UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> observable = service.modifyPassword(corpCode, email, loginName, newPassword, validateCode);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mModificationPresenter.modifyPasswordFailed(errorInfo);
            }

            @Override
            public void onNext(String s) {
                mModificationPresenter.modifyPasswordSuccess(s);
            }
        });
    }

    /**
     * 修改密码
     */
    public void modifyPassword(String corpCode,String loginName, String oldPwd, String newPwd) {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<Void>> responseObservable = ucService.modifyPasswordByLoginName(corpCode,loginName, oldPwd, newPwd);
        // Assigning to mSubscription replaces any earlier one, so if this runs twice in a row only
        // the second subscription is held.
        mSubscription = responseObservable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mModificationPresenter.modifyPasswordFailed(errorInfo);
            }

            @Override
            public void onNext(Void aVoid) {
                // The endpoint's payload is Void, so an empty string stands in to satisfy
                // modifyPasswordSuccess(String). The presenter cannot tell this path's success
                // from the five-argument overload's except by the empty text.
                mModificationPresenter.modifyPasswordSuccess("");
            }
        });
    }
}
