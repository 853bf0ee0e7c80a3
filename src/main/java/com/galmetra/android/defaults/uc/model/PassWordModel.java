/*
 * Checks a login name against the server for PassWordPresenter. It asks UcService.checkLoginName,
 * unwraps the result through applySchedulersAndHandleError, and sends either the String reply or
 * an AppErrorInfo converted by ThrowableUtil to the presenter's matching callback.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;

import rx.Observable;
import rx.Observer;

public class PassWordModel extends BaseMVPModel {


    //声明presenter
    private PassWordPresenter mPassWordPresenter;

    public PassWordModel(PassWordPresenter passWordPresenter) {
        this.mPassWordPresenter = passWordPresenter;
    }

    /**
     * The service declares its parameters as corpCode, loginName, email. userName fills the
     * loginName slot, which is why the argument order here matches the service and not
     * ModificationModel.sendValidateCode. The subscription is not stored.
     */
    public void checkLoginName(String corpCode, String userName, String email) {
        UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> observable = service.checkLoginName(corpCode, userName,email);
        observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mPassWordPresenter.checkLoginNameFailed(errorInfo);
            }

            @Override
            public void onNext(String s) {
                mPassWordPresenter.checkLoginNameSuccess(s);
            }
        });
    }
}
