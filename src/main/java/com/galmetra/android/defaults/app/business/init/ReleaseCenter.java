package com.galmetra.android.defaults.app.business.init;

import android.app.Activity;
import android.content.Context;

import com.galmetra.android.defaults.MainApplication;

/**
 * Releases what a signed-in session holds, on logout and on exit: the login-time init is reset so
 * the next login runs it again, and the in-memory live-room user id is cleared.
 * The user info, session id and key stay until the next login, because the push deregistration
 * that runs right after still signs its request with them.
 */
public class ReleaseCenter {

	private ReleaseCenter() {
	}

	/**
	 * 退出程序时释放资源
	 */
	public static void releaseResourceWhenExitApp(Activity activity) {
		// activity is not used. Exit and logout release the same things.
		releaseSessionResource();
	}

	/**
	 * 退出登录时释放资源
	 */
	public static void releaseResourceWhenLogoutApp(Context context) {
		releaseSessionResource();
	}

	private static void releaseSessionResource() {
		// This only clears the flag. It does not disconnect IM, but it lets the next login run the
		// setup again.
		InitCenter.reset();
		MainApplication.user_pelvador_id = null;
	}
}
