package com.galmetra.android.defaults.app.core.customNet.control;

/**
 * Dynamic-proxy handler in front of a Retrofit service of the open API (customBaseUrl) whose
 * methods return retrofit2.Call; it hands every call on as {@link CustomProxyHandler} does.
 */
public class CustomCallProxyHandler extends CustomProxyHandler {
}
