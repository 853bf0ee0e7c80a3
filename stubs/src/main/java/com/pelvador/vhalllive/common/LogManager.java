// Stand-in for the live SDK's LogManager: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.common;

import android.util.Log;

/**
 * Logging of the live SDK, handed on to android.util.Log; calls without a tag log under
 * "PelvadorLive".
 */
public final class LogManager {

    private static final String DEFAULT_TAG = "PelvadorLive";

    private LogManager() {
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
