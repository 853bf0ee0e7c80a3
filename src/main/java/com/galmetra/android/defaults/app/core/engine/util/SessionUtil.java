/*
 * Logs in with corporation code, login name and password. It stores the returned session id and
 * secret key on MainApplication and emits the session id.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import rx.Observable;
import rx.functions.Func1;

public class SessionUtil {
	public static Observable<String> getSessionId(String corpCode, String loginName, String password) {
		// The access id is created once, from the current milliseconds plus a fixed suffix, and
		// persisted in preferences. Later logins reuse it, so the same id is sent on every login.
		String accessLoginId = TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "");
		if (StringUtils.isEmpty(accessLoginId)) {
			accessLoginId = System.currentTimeMillis() + "CloudStudy";
			TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", accessLoginId);
		}
		UcService ucService = ServiceManager.getService(UcService.class);
		AppClientInfo appClientInfo = AppClientInfoUtil.getAppClientInfo();
		appClientInfo.setAccessLoginId(accessLoginId);
		// The password goes through AESUtil before sending, and the validate code is the fixed
		// value from LoginActivity.
		final Observable<ResponseModel<LoginResult>> modelObservable = ucService.login(loginName, AESUtil.encode(password), corpCode,
				"CloudStudy", LoginActivity.VALIDATE_CODE_VALUE, appClientInfo);
		return modelObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.flatMap(new Func1<LoginResult, Observable<String>>() {
					@Override
					public Observable<String> call(LoginResult loginResult) {
						// The id and key are stored before emission, so requests issued downstream
						// are signed with the new secret. A null result throws here and reaches
						// subscribers as onError.
						MainApplication.setSessionId(loginResult.getSessionId());
						MainApplication.setSecretKey(loginResult.getSecretKey());
						return Observable.just(loginResult.getSessionId());
					}
				});
	}
}
