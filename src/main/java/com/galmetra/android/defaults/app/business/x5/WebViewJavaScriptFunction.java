package com.galmetra.android.defaults.app.business.x5;

/**
 * Base of the objects the app hands to a web view with addJavascriptInterface. Implementations
 * add their own @JavascriptInterface methods for the page to call.
 */
public interface WebViewJavaScriptFunction {

	/**
	 * 页面调用的通用回调
	 *
	 * @param tag 页面传入的标识
	 */
	void onJsFunctionCalled(String tag);
}
