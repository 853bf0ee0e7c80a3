package com.galmetra.android.defaults.app.core.customNet.control;

import com.galmetra.android.defaults.app.core.net.ctrl.ProxyHandler;

/**
 * Dynamic-proxy handler in front of a Retrofit service of the open API (customBaseUrl) whose
 * methods return Observables (or, as {@link CustomCallProxyHandler}, retrofit2.Call); it hands
 * every call on as {@link ProxyHandler} does.
 */
public class CustomProxyHandler extends ProxyHandler {
}
