package com.galmetra.android.defaults.app.business.ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;

/**
 * Handles the error codes that concern the whole app rather than one request. A lost session
 * (HTTP status 401, or server code 2003) logs the user out and opens the login screen; callers
 * then drop the request quietly. Every other code is left to the caller.
 */
public class AppErrorControler {

	/** HTTP状态：未授权（会话失效） */
	public static final int HTTP_UNAUTHORIZED = 401;

	/** 业务返回码：会话失效，需要重新登录 */
	public static final int CODE_SESSION_INVALID = 2003;

	/** 多个请求同时失效时只退出一次 */
	private static final long LOGOUT_INTERVAL_MS = 3000;

	private static long sLastLogoutTime = 0;

	private AppErrorControler() {
	}

	/**
	 * 处理特殊错误
	 *
	 * @param code HTTP状态码或业务返回码
	 * @return true 表示已处理（调用方不再提示错误），false 表示交给调用方
	 */
	public static boolean handlerSpecialError(int code) {
		// HTTP statuses and server codes arrive through the same parameter, so 401 and 2003 must
		// stay distinct from every other code either kind can take.
		if (code == HTTP_UNAUTHORIZED || code == CODE_SESSION_INVALID) {
			LogUtil.debug("AppErrorControler", "session invalid, code " + code);
			logoutOnce();
			// The method returns true even when the logout is skipped inside the interval, so
			// every request in a burst is dropped quietly.
			return true;
		}
		return false;
	}

	private static synchronized void logoutOnce() {
		long now = System.currentTimeMillis();
		// This is synchronized, so concurrent failures check and stamp the time together. For
		// example, failures at 0, 1000 and 2999 ms log out once, and one at 3000 ms logs out
		// again.
		if (now - sLastLogoutTime < LOGOUT_INTERVAL_MS) {
			return;
		}
		// The time is stamped before the null-context check, so a call without a context still
		// uses up the interval.
		sLastLogoutTime = now;
		final Context context = MainApplication.getContext();
		if (context == null) {
			return;
		}
		// Called from OkHttp and Rx worker threads; the toast and the login screen need the main
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ActivityUtils.showShortToast(context, "登录已失效，请重新登录");
				AppCommonUtil.logoutApp(context);
			}
		});
	}
}
