// Stand-in for the live SDK's data report OkHttpUtils: written from this app's calls, not the SDK.
package com.pelvador.datareport.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared OkHttp client of the data report module.
 */
public final class OkHttpUtils {

    private static volatile OkHttpClient client;

    private OkHttpUtils() {
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
