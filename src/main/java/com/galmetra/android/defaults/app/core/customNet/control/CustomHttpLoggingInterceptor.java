/*
 * Turns each call passing through an OkHttp chain into a signed form POST and logs it.
 * logHttpRequest has AppendPostParamUtil.getFullRequest rewrite the request, sends the rewrite on,
 * times the round trip and reads a copy of the response body, so the caller still gets an unread
 * body.
 */
package com.galmetra.android.defaults.app.core.customNet.control;

import android.support.v4.util.Pair;

import com.galmetra.android.defaults.app.core.customNet.util.AppendPostParamUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CustomHttpLoggingInterceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static Response logHttpRequest(Interceptor.Chain chain) throws Exception {

        Request request = chain.request();

        // first is the POST actually sent; second is only a readable URL-plus-parameters string,
        // printed as the request body.
        Pair<Request,String> pair = AppendPostParamUtil.getFullRequest(request);
        Request fullRequest = pair.first;

        //获取转码后的url
        String url = null;
        try {
            // If decoding fails, url stays null and the log shows null, but the request is still
            // sent.
            url = URLDecoder.decode(fullRequest.url().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //获得响应
        long startNs = System.nanoTime();
        Response response = chain.proceed(fullRequest);
        // The time covers only chain.proceed, meaning the rest of the chain plus the network, not
        // the rewriting above.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into okio's buffer, so a large body is held in memory here.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                // An unknown charset skips all logging and returns the response untouched.
                return response;
            }
        }
        // Reading a clone leaves the original buffer full, so later readers of responseBody still
        // see every byte.
        String reponseContent = buffer.clone().readString(charset);

        // The method comes from the original request, so it can differ from the POST that was
        // sent.
        LogUtil.debug("okhttp", "请求方式：" + request.method());
        LogUtil.debug("okhttp", "请求url：\n" + url);
        LogUtil.debug("okhttp", "请求body：\n" + pair.second);
        LogUtil.debug("okhttp", "耗时：" + tookMs + "ms");
        LogUtil.debug("okhttp", "返回结果：\n" + reponseContent);

        return response;
    }
}
