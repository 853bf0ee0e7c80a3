// Stand-in for the WeChat SDK's WXAPIFactory: written from this app's calls, not the SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes {@link IWXAPI} handles. WeChat is absent here: every handle answers "not installed, not
 * paid, not signed in" and contacts no host. Only a test's own call to
 * {@link #setWXAppSupportAPI(int)} makes WeChat look installed; sent requests are then only
 * recorded ({@link #getSentRequests()}), never paid.
 */
public class WXAPIFactory {

    private static volatile int sWXAppSupportAPI = 0;
    private static final List<PayReq> sSentRequests = new ArrayList<PayReq>();

    private WXAPIFactory() {
    }

    /**
     * Each call builds a new handle that reaches no WeChat app. Unlike the real SDK, it ignores
     * the context and can only register or send once a test has raised the API level.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /** For tests: the API level that handles report; 0 (the default) means WeChat is absent. */
    public static void setWXAppSupportAPI(int level) {
        sWXAppSupportAPI = level;
    }

    /** For tests: the requests that handles accepted while WeChat looked installed. */
    public static List<PayReq> getSentRequests() {
        synchronized (sSentRequests) {
            return Collections.unmodifiableList(new ArrayList<PayReq>(sSentRequests));
        }
    }

    private static final class StandInWXAPI implements IWXAPI {

        private final String appId;
        private String registeredAppId;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (sWXAppSupportAPI <= 0) {
                return false;
            }
            registeredAppId = appId != null ? appId : this.appId;
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return sWXAppSupportAPI;
        }

        @Override
        public boolean sendReq(PayReq req) {
            if (sWXAppSupportAPI <= 0 || registeredAppId == null || req == null || !req.checkArgs()) {
                return false;
            }
            synchronized (sSentRequests) {
                // Requests are only stored, and the list grows for the life of the process because
                // nothing clears it.
                sSentRequests.add(req);
            }
            return true;
        }
    }
}
