// Stand-in for the live SDK's PelvadorSDK: written from this app's calls, not the SDK (no vendor network).
package com.pelvador.business;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.data.source.UserInfoDataSource;

/**
 * Entry point of the live SDK. Signing in to the live service is not possible here, so
 * {@link #login} answers "not signed in" on the main thread.
 */
public final class PelvadorSDK {

    public static final int ERROR_NOT_SIGNED_IN = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PelvadorSDK() {
    }

    public static void login(final String username, final String password,
                             final UserInfoDataSource.UserInfoCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERROR_NOT_SIGNED_IN, "not signed in");
                }
            }
        });
    }
}
