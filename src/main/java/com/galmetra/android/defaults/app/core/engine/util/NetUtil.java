/*
 * Looks up a corporation code through the user-center service. When the reply carries a domain
 * name, it points the app's global host and base URLs at that domain, and optionally updates the
 * app key and secret, before emitting the original code.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.NetInfo;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.functions.Func1;

public class NetUtil {

	public static Observable<String> getHostNameByCorpcode(String corpcode) {
		UcService ucService = ServiceManager.getService(UcService.class);
		final Observable<ResponseModel<NetInfo>> modelObservable = ucService.checkCustomCorp(corpcode);
		// The composed transformer hands the flatMap the unwrapped NetInfo payload, not the
		// ResponseModel, and applies the shared scheduling and error handling.
		return modelObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.flatMap(new Func1<NetInfo,Observable<String>>() {

					@Override
					public Observable<String> call(NetInfo netInfo) {
						// A null reply or empty domain leaves every global untouched, yet the same
						// corpcode is still emitted, so callers cannot tell from the value whether
						// anything changed.
						if (netInfo != null && StringUtils.isNotEmpty(netInfo.getDomainName())) {
							AppEnvConstants.host = netInfo.getDomainName();
							AppEnvConstants.baseUrl = "https://"+AppEnvConstants.host+"/"+AppEnvConstants.baseDir+"/";
							AppEnvConstants.customBaseUrl = "https://"+AppEnvConstants.host+"/"+AppEnvConstants.custom_baseDir+"/";
							// A null key or secret keeps the previously stored value.
							if (netInfo.getAppKey() != null) {
								AppEnvConstants.appKey = netInfo.getAppKey();
							}
							if (netInfo.getAppSecret() != null) {
								AppEnvConstants.appSecret = netInfo.getAppSecret();
							}
						}
						return Observable.just(corpcode);
					}
				});
	}
}
