package com.galmetra.android.defaults.wxapi.util;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络工具：同步POST（在调用线程上执行，不可在主线程调用）。
 * The WeChat Pay merchant host is never contacted from this build: a post to it gets a local
 * "FAIL" answer in WeChat Pay's XML form, so no order is placed and nothing is paid.
 */
public class Util {

    private static final String TAG = "Util";
    /** The payment host (and its sub-domains) that is never called. */
    private static final String PAY_HOST = "mch.weixin.qq.com";
    private static final MediaType XML = MediaType.parse("text/xml; charset=ISO-8859-1");
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs the entity (a String holding ISO-8859-1 bytes, as the callers build it) and returns
     * the answer's bytes; an empty array when there is no answer.
     */
    public static byte[] httpPost(String url, String entity) {
        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        if (httpUrl == null) {
            LogUtil.debug(TAG, "httpPost: bad url " + url);
            return new byte[0];
        }
        if (isPayHost(httpUrl.host())) {
            Map<String, String> answer = new HashMap<>();
            answer.put("return_code", "FAIL");
            answer.put("return_msg", "WeChat Pay is not available in this build");
            return WxPayUtil.toXml(answer).getBytes(ISO_8859_1);
        }
        byte[] content = entity != null ? entity.getBytes(ISO_8859_1) : new byte[0];
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(RequestBody.create(XML, content))
                .build();
        Response response = null;
        try {
            response = CLIENT.newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.debug(TAG, "httpPost: HTTP " + response.code() + " from " + url);
                return new byte[0];
            }
            return response.body().bytes();
        } catch (IOException e) {
            LogUtil.debug(TAG, "httpPost failed: " + e);
            return new byte[0];
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static boolean isPayHost(String host) {
        return host.equals(PAY_HOST) || host.endsWith("." + PAY_HOST);
    }
}
