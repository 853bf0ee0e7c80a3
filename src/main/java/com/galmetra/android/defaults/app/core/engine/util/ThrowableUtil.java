/*
 * Maps any throwable to an AppErrorInfo for display. Offline gives the network-disabled message
 * with code "100" whatever the throwable. An AppOpenException has its code, cause, verify code and
 * first argument copied. Anything else gets the generic request-error text, code "101", and its
 * stack trace logged.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import android.util.Log;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.net.NetUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ThrowableUtil {
    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable){
        AppErrorInfo errorInfo = new AppErrorInfo();
        // Connectivity is checked first, so even an AppOpenException is reported as "100" while
        // offline.
        if (!NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            errorInfo.setCause(ResourcesUtils.getString(R.string.app_network_disabled));
            errorInfo.setErrorCode(String.valueOf(100));
            return errorInfo;
        }
        if (throwable instanceof AppOpenException) {
            errorInfo.setErrorCode(((AppOpenException)throwable).getErrorCode());
            errorInfo.setCause(((AppOpenException)throwable).getErrorCause());
            errorInfo.setVerifyCode(((AppOpenException)throwable).getVerifyCode());
            Object [] args = ((AppOpenException)throwable).getArgs();
            // Only the first argument becomes data; null or empty args leave data unset.
            if (args != null && args.length > 0) {
                errorInfo.setData(String.valueOf(args[0]));
            }
        } else {
            errorInfo.setCause(ResourcesUtils.getString(R.string.request_error));
            errorInfo.setErrorCode(String.valueOf(101));
            // The returned text is discarded; the call is made only for its log output.
            getThrowableInfo(throwable);
        }
        return errorInfo;
    }

    /**
     * Prints the throwable and then each cause down the chain into one string, and logs it at
     * error level under the tag "test".
     */
    private static String getThrowableInfo(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = info.toString();
        printWriter.close();
        Log.e("test", result);
        return result;
    }
}
