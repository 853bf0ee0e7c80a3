// Stand-in for the Tencent X5 SDK's WebViewClient: written from this app's calls, not the SDK.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Page-load callbacks of a {@link WebView}. The web view hands on the platform
 * android.webkit.WebViewClient callbacks to these methods, with itself as the view.
 */
public class WebViewClient {

    /** Return true to handle the url in the app; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
