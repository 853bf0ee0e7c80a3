package com.galmetra.android.defaults.app.core.customNet.control;

import com.galmetra.android.defaults.app.business.ctrl.AppErrorControler;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the open API client: the request is rewritten into the signed form POST and sent
 * by {@link CustomHttpLoggingInterceptor}, the HTTP status is checked for special errors, and any
 * failure is rethrown as an {@link AppOpenException} with the mapped error code.
 */
public class CustomRewritingResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // The request is sent inside logHttpRequest, so chain.proceed must not be called here
            // as well.
            Response response = CustomHttpLoggingInterceptor.logHttpRequest(chain);
            LogUtil.debug("okhttp.statusCode", String.valueOf(response.code()));
            // The result is ignored. A 401 response is still returned, and the logout runs only as
            // a side effect.
            AppErrorControler.handlerSpecialError(response.code());
            return response;
        } catch (Exception e) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            // Every failure, even one already mapped, is mapped again through ThrowableUtil. The
            // message is left empty, so only the code carries the reason.
            throw new AppOpenException(errorInfo.getErrorCode(), "");
        }
    }
}
