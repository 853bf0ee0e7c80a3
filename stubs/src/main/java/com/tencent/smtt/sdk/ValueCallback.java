// Stand-in for the Tencent X5 SDK's ValueCallback: written from this app's calls, not the SDK.
package com.tencent.smtt.sdk;

/**
 * Receives a value computed by the web view, e.g. the result of {@link WebView#evaluateJavascript}.
 * It is an android.webkit.ValueCallback, so it can be handed straight to the platform web view.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {

    @Override
    void onReceiveValue(T value);
}
