/*
 * Obtains a session through single sign-on from a corporation code, login name, signature and
 * timestamp. It then stores the session id and secret key on MainApplication and emits the id,
 * like SessionUtil's password login.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.LoginResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * sso单点登录
 */
public class SsoSessionUtil {
    /**
     * The arguments go to the service unchanged; unlike the password login, no access id or client
     * info is sent.
     */
    public static Observable<String> getSessionId(String corpCode, String loginName, String sign, Long timestamp) {
        UcService ucService = ServiceManager.getService(UcService.class);
        final Observable<ResponseModel<LoginResult>> modelObservable =
                ucService.sso(corpCode, loginName, sign, timestamp);
        return modelObservable.compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(new Func1<LoginResult, Observable<String>>() {
            @Override
            public Observable<String> call(LoginResult loginResult) {
                // Both values are set before emitting, so later signed requests use this session's
                // key.
                MainApplication.setSessionId(loginResult.getSessionId());
                MainApplication.setSecretKey(loginResult.getSecretKey());
                return Observable.just(loginResult.getSessionId());
            }
        });
    }
}
