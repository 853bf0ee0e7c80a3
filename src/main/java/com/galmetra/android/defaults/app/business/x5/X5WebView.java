package com.galmetra.android.defaults.app.business.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: JavaScript, DOM storage and file access on, and pages fitted to the screen
 * width with zoom.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		initWebViewSettings();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebViewSettings();
	}

	private void initWebViewSettings() {
		WebSettings webSettings = getSettings();
		// JavaScript is needed for pages that call the objects added through
		// addJavascriptInterface.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		// With these two settings, a page is laid out at its own viewport width and zoomed out to
		// fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
	}
}
