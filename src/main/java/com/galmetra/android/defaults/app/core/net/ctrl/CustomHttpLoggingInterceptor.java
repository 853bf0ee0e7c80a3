/*
 * Runs the request down the chain and times it in milliseconds. It then logs method, decoded URL,
 * request body, headers, elapsed time and response body at debug level, and returns the response
 * unchanged.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.IOException;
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

        long t1 = System.nanoTime();
        // The measured time covers downstream interceptors and the network exchange, not the body
        // read below.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // The whole response body is pulled into memory, so large downloads are held in full.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                // An unsupported charset skips all logging but still returns the response.
                return response;
            }
        }
        // Reading a clone leaves the original buffer intact for the real consumer.
        String res = buffer.clone().readString(charset);
        String url = request.url().toString();
        // Decoding also turns "+" into spaces, and malformed "%" sequences throw; the caller
        // catches that.
        url = URLDecoder.decode(url, "utf-8");
        String requestBody = getRequestBody(request);
        LogUtil.debug("okhttp", "请求方式：" + request.method());
        LogUtil.debug("okhttp", "请求url：\n" + url);
        LogUtil.debug("okhttp", "请求body：\n" + requestBody);
        LogUtil.debug("okhttp", "请求header：\n" + request.headers().toString());
        LogUtil.debug("okhttp", "耗时：" + time + "ms");
        LogUtil.debug("okhttp", "返回结果：\n" + res);
        return response;
    }


    /**
     * Writes the body into a fresh buffer and reads it as UTF-8. A missing body or an IOException
     * gives an empty string.
     */
    private static String getRequestBody(Request request) {
        String ret = "";
        if (request.body() == null) {
            ret = "";
        } else {
            try {

                request = request.newBuilder().build();
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                ret = buffer.readUtf8();
            } catch (IOException e) {
            }
        }
        return ret;
    }
}
