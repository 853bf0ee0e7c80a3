/*
 * Wraps the logging call, reports the HTTP status to AppErrorControler and returns the response.
 * Any exception, IO failures included, is mapped to an error code and rethrown as
 * AppOpenException.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.android.defaults.app.business.ctrl.AppErrorControler;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RewritingResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Response originalResponse = CustomHttpLoggingInterceptor.logHttpRequest(chain);
            LogUtil.debug("okhttp.statusCode", String.valueOf(originalResponse.code()));
            AppErrorControler.handlerSpecialError(originalResponse.code());
            return originalResponse;
        }catch (Exception e){
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            // Only the mapped code survives, for example "100" offline or "101" otherwise. The
            // original exception and its message are dropped and the cause is empty.
            throw new AppOpenException(errorInfo.getErrorCode(), "");
        }

    }
}
