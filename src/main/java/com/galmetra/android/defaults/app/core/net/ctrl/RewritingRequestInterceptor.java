/*
 * OkHttp interceptor that adds the common headers and signature, turns query parameters into a
 * JSON POST body, and then passes the rewritten request on.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RewritingRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 使用了CommonParamsInterceptor intercept转换
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor();
        request = commonParamsInterceptor.intercept(request);

        // 使用TransRequestParamIntercepter intercept转换
        TransRequestParamIntercepter transRequestIntercepter = new TransRequestParamIntercepter();
        // The conversion starts from the already-headed request's builder, so the headers added
        // above are kept.
        request = transRequestIntercepter.intercept(request);

        return chain.proceed(request);
    }
}
