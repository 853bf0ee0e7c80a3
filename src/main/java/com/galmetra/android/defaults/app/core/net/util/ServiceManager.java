/*
 * Builds Retrofit service instances whose calls pass through JSON conversion, RxJava call
 * adaptation and two rewriting OkHttp interceptors, then wraps each instance in a JDK dynamic
 * proxy. Every getService or getCallService call creates a fresh Gson, OkHttpClient and connection
 * pool; nothing is cached between calls. The two public methods differ in the invocation handler
 * the proxy delegates to.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.ctrl.CallProxyHandler;
import com.galmetra.android.defaults.app.core.net.ctrl.ProxyHandler;
import com.galmetra.android.defaults.app.core.net.ctrl.RewritingRequestInterceptor;
import com.galmetra.android.defaults.app.core.net.ctrl.RewritingResponseInterceptor;
import com.galmetra.android.defaults.app.core.net.gsonConverter.CustomGsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceManager {

	private static OkHttpClient getOkHttpClient() {
		// Applies 30-second connect, write and read timeouts, and allows both cleartext HTTP and
		// modern TLS connections.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.connectionSpecs(Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS))
				.connectionPool(new ConnectionPool());
		addInterceptor(builder);

		return builder.build();
	}

	private static void addInterceptor(OkHttpClient.Builder builder) {
		// Order matters here: the request rewriter runs outermost, so the response rewriter sits
		// nearer the network and sees each response first.
		builder.addInterceptor(new RewritingRequestInterceptor());
		builder.addInterceptor(new RewritingResponseInterceptor());
	}


	public static <T> T getService(Class<T> clazz){

		Retrofit.Builder retrofitBuilder = getDefaultCallAdapterFactoryRetrofitBuilder();
		retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

		Retrofit refitBuilder = retrofitBuilder.build();
		T mService = refitBuilder.create(clazz);

		ProxyHandler ph = new ProxyHandler();
		ph.setObject(mService);
		// clazz must be an interface, as both Retrofit.create and Proxy require; every method call
		// on the returned object goes to ProxyHandler, which holds the real Retrofit service.
		return (T)Proxy.newProxyInstance(
				clazz.getClassLoader(), new Class<?>[] { clazz }, ph);
	}



	public static <T> T getCallService(Class<T> clazz){

		Retrofit.Builder retrofitBuilder = getDefaultCallAdapterFactoryRetrofitBuilder();

		T mService = retrofitBuilder.build().create(clazz);

		CallProxyHandler ph = new CallProxyHandler();
		ph.setObject(mService);
		return (T)Proxy.newProxyInstance(
				clazz.getClassLoader(), new Class<?>[] { clazz }, ph);
	}

	/**
	 * 获取Retrofit.Builder
	 * 设置请求地址,默认请求转换、响应转换、ok请求。
	 * @return Retrofit.Builder
	 */
	private static Retrofit.Builder getDefaultCallAdapterFactoryRetrofitBuilder(){

		Gson gson = new Gson();

		Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
				.baseUrl(AppEnvConstants.baseUrl)
				.addConverterFactory(CustomGsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.client(getOkHttpClient())
				;

		return retrofitBuilder;
	}



}
