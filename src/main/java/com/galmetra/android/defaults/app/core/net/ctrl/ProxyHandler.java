package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dynamic-proxy handler in front of a Retrofit service whose methods return Observables (the
 * subclasses serve retrofit2.Call services and the open API): every call goes on to the Retrofit
 * implementation set with {@link #setObject(Object)}.
 */
public class ProxyHandler implements InvocationHandler {

	private Object object;

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Calling the proxy before setObject fails here with the handler's name, not with a
		// NullPointerException from Method.invoke.
		if (object == null) {
			throw new IllegalStateException(getClass().getSimpleName() + " has no target service");
		}
		LogUtil.debug(getClass().getSimpleName(), "service method: " + method.getName());
		try {
			// args is null for methods without parameters, and Method.invoke takes that as no
			// arguments.
			return method.invoke(object, args);
		} catch (InvocationTargetException e) {
			// The service's own exception is rethrown, not the reflection wrapper.
			throw e.getCause() != null ? e.getCause() : e;
		}
	}
}
