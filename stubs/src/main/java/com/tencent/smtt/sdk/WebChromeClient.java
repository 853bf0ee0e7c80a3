// Stand-in for the Tencent X5 SDK's WebChromeClient: written from this app's calls, not the SDK.
package com.tencent.smtt.sdk;

/**
 * Browser-chrome callbacks of a {@link WebView} (load progress, page title). The web view hands on
 * the platform android.webkit.WebChromeClient callbacks to these methods, with itself as the view.
 */
public class WebChromeClient {

    /** @param newProgress load progress, 0 to 100 */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
