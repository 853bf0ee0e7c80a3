/*
 * Builds Retrofit service objects aimed at AppEnvConstants.customBaseUrl and wraps them in JDK
 * dynamic proxies. Both public getters start from getDefaultCallAdapterFactoryRetrofitBuilder,
 * which supplies the custom Gson converter and an OkHttpClient carrying
 * CustomRewritingResponseInterceptor. getService also adds the RxJava adapter; getCallService does
 * not. Each call builds a new client, connection pool and Retrofit, so nothing is shared between
 * returned services.
 */
package com.galmetra.android.defaults.app.core.customNet.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.customNet.control.CustomCallProxyHandler;
import com.galmetra.android.defaults.app.core.customNet.control.CustomProxyHandler;
import com.galmetra.android.defaults.app.core.customNet.control.CustomRewritingResponseInterceptor;
import com.galmetra.android.defaults.app.core.net.gsonConverter.CustomGsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class CustomServiceManager {
    private static int MAX_IDLE_CONNECTIONS = 30;
    private static int KEEP_ALIVE_DURATION_MS = 3 * 60 * 1000;
    //克隆请求参到新的okhttpclient中 处理请求与响应
    private static OkHttpClient getOkHttpClient() {
        // Each call makes its own ConnectionPool with OkHttp defaults, so idle connections are not
        // reused across services; timeouts are in minutes: 10 to connect, 60 to write, 15 to read.
        return new OkHttpClient.Builder()
                .addInterceptor(new CustomRewritingResponseInterceptor())
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.MINUTES)
                .readTimeout(15, TimeUnit.MINUTES)
                .connectionPool(new ConnectionPool())
                .build();
    }

    //获取一个新的retorift client和gsonConverter
    private static <T> T getRetrofit(Class<T> cls) {
        Gson gson = new GsonBuilder()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppEnvConstants.customBaseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .client(getOkHttpClient())
                .build();

        return retrofit.create(cls);
    }

    //代理实例，方法进来先获取原来的方法名调用。
    public static <T> T getService(Class<T> tClass) {
        Retrofit.Builder builder = getDefaultCallAdapterFactoryRetrofitBuilder();
        // The RxJava adapter lets interface methods return Observables; without it only Retrofit's
        // built-in return types such as Call work.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        T t=retrofit.create(tClass);
        CustomProxyHandler proxyHandler = new CustomProxyHandler();
        proxyHandler.setObject(t);
        // tClass must be an interface for both Retrofit.create and Proxy; the result implements
        // only tClass and sends every method call to the handler, which was given the
        // Retrofit-made object.
        return  (T) Proxy.newProxyInstance(tClass.getClassLoader(),new Class<?>[]{tClass},proxyHandler);
    }

    /**
     * Same as getService but without the RxJava adapter, so the interface's methods must use
     * return types Retrofit supports by default.
     */
    public static <T> T getCallService(Class<T> tClass) {
        Retrofit.Builder builder = getDefaultCallAdapterFactoryRetrofitBuilder();
        Retrofit retrofit = builder.build();
        T t=retrofit.create(tClass);
        CustomCallProxyHandler proxyHandler = new CustomCallProxyHandler();
        proxyHandler.setObject(t);
        return  (T) Proxy.newProxyInstance(tClass.getClassLoader(),new Class<?>[]{tClass},proxyHandler);
    }

    private static Retrofit.Builder getDefaultCallAdapterFactoryRetrofitBuilder() {
        //获取新的gsonConverter
        Gson gson = new Gson();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppEnvConstants.customBaseUrl)
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .client(getOkHttpClient());
        return builder;
    }

}
