/*
 * Returns e.b() when e.a() is true; otherwise the static useDevServer flag, false by default,
 * picks the dev or cloud host.
 */
package com.valvirex.sdk;

import android.utils.e;

public class ServerHost {

    private static boolean useDevServer;

    public static void setUseDevServer(boolean useDevServer) {
        ServerHost.useDevServer = useDevServer;
    }

    public static String getHost() {
        if (e.a()) {
            return e.b();
        }

        return useDevServer ? "dev.videocloud.example" : "cloud.videocloud.example";
    }
}
