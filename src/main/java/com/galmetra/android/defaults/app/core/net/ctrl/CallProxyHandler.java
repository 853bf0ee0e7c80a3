package com.galmetra.android.defaults.app.core.net.ctrl;

/**
 * Dynamic-proxy handler in front of a Retrofit service whose methods return retrofit2.Call; it
 * hands every call on as {@link ProxyHandler} does.
 */
public class CallProxyHandler extends ProxyHandler {
}
