package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

/**
 * Entry point that other screens restart the app through. With the "exit" extra (sent by
 * AppCommonUtil.exitApp with CLEAR_TOP) it just finishes, closing the app's task; otherwise (for
 * example after a language change, which clears the task) it opens the main screen when a session
 * is open, or else the welcome screen (which, given no extras, opens the login screen filled in with
 * the last user's corp code and login name), and finishes.
 */
public class MainActivity extends Activity {

	private static final String EXTRA_EXIT = "exit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		route(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the intent being routed.
		setIntent(intent);
		route(intent);
	}

	private void route(Intent intent) {
		// The exit check comes first, so an exit request never starts another screen.
		if (intent != null && intent.getBooleanExtra(EXTRA_EXIT, false)) {
			finish();
			return;
		}
		Intent next = new Intent();
		// Both are required. A user can be restored from the stored JSON after a process restart,
		// but the session id lives only in memory and is empty then, which leads to the welcome
		// screen.
		if (MainApplication.getUserInfo() != null && MainApplication.getSessionId().length() > 0) {
			next.setClass(this, IndexActivity.class);
		} else {
			next.setClass(this, WelcomeActivity.class);
		}
		startActivity(next);
		// Finishing keeps this routing screen out of the back stack.
		finish();
	}
}
