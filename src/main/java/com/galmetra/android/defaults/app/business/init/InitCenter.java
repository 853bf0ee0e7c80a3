package com.galmetra.android.defaults.app.business.init;

import android.content.Context;

import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.ry.util.RyUtil;

/**
 * Work that needs a signed-in user, run once per login: fetch the instant-messaging token, set up
 * the IM kit with the app key it comes with, register the app's chat extensions and connect.
 * ReleaseCenter resets it on logout and exit, so the next login runs it again.
 */
public class InitCenter {

	private static boolean sInitialized = false;

	private InitCenter() {
	}

	/**
	 * 登录后初始化
	 */
	public static synchronized void initAfterLogin(final Context context) {
		// The flag is set before the asynchronous token fetch finishes, so a second call during
		// the fetch does nothing. The failure callbacks clear it again.
		if (sInitialized || context == null) {
			return;
		}
		sInitialized = true;
		// The callbacks hold only the application context, so an Activity passed in is not kept
		// alive by them.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		RyUtil.getRyToken(new RyUtil.GetTokenStatusListener() {
			@Override
			public void onGetTokenSuccess(String token, String appKey) {
				// The IM kit is set up with the appKey from the token response before the
				// extensions are registered and the connection is made.
				RyUtil.initRongIM(appContext, appKey);
				EimUtil.setEimChatExtendProvider();
				RyUtil.connect(token, appContext, new RyUtil.ConnectRyServiceStatusListener() {
					@Override
					public void onConnectSuccess() {
						LogUtil.debug("InitCenter", "IM connected");
					}

					@Override
					public void onConnectFailed() {
						LogUtil.debug("InitCenter", "IM connect failed");
					}

					@Override
					public void onTokenValid() {
						// The token expired: allow the next call to fetch a new one.
						LogUtil.debug("InitCenter", "IM token expired");
						reset();
					}
				});
			}

			@Override
			public void onGetTokenFailed(String reason) {
				LogUtil.debug("InitCenter", "IM token failed: " + reason);
				// Clearing the flag lets the next call fetch a token again.
				reset();
			}
		});
	}

	/**
	 * 重置状态，下次登录重新初始化
	 */
	static synchronized void reset() {
		sInitialized = false;
	}
}
