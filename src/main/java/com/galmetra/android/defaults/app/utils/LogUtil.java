/*
 * Static logging helpers over android.util.Log. The two-argument debug splits long text into
 * chunks of LOG_MAXLENGTH characters and is gated by isPrintLog, while the other methods log only
 * when the public showLog flag is true. Methods without a tag use the application package name,
 * which is read once when the class loads, so MainApplication must be initialised before LogUtil
 * is first used.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

import com.galmetra.android.defaults.MainApplication;

/**
 * Log utils
 */
public class LogUtil {

    private static String commonTarget = MainApplication.getInstance().getPackageName();
    private static boolean isPrintLog = true;
    private static int LOG_MAXLENGTH = 2000;
    public static boolean showLog = false;
    /**
     * Example: a 4500-character msg logs tag0 with characters 0–1999, tag1 with 2000–3999 and tag2
     * with 4000–4499. An empty msg logs one empty line under tag0. Text past the 100th chunk, that
     * is past 200000 characters, is not logged.
     */
    public static void debug(String tagName, String msg) { // 信息太长,分段打印
        if (isPrintLog) {
            int strLength = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // 最多打印100段，每段的tag后附加段号
            for (int i = 0; i < 100; i++) {
                if (strLength <= end) {
                    Log.v(tagName + i, msg.substring(start, strLength));
                    return;
                }
                Log.v(tagName + i, msg.substring(start, end));
                start = end;
                end += LOG_MAXLENGTH;
            }
        }
    }

    public static void debug(String msg) {
        if (showLog)
            Log.d(commonTarget, msg);
    }

    public static void warn(String target, String msg) {
        if (showLog)
            Log.w(target, msg);
    }

    public static void warn(String msg) {
        if (showLog)
            Log.w(commonTarget, msg);
    }

    public static void error(String target, String msg, Throwable e) {
        if (showLog)
            Log.e(target, msg, e);
    }

    public static void error(String target, Throwable e) {
        if (showLog)
            Log.e(target, "", e);
    }

    public static void error(String target, String errorMsg) {
        if (showLog)
            Log.e(target, errorMsg);
    }

    public static void error(Throwable e) {
        if (showLog)
            Log.e(commonTarget, "", e);
    }

}
