// Stand-in for the call SDK's network logger of NetworkMonitor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that logs the checked NetworkInfo through NetworkMonitor.logNetworkInfo.
 */
final class NetworkInfoLogger implements Consumer<NetworkInfo> {

    private final NetworkInfo info;

    private NetworkInfoLogger(NetworkInfo info) {
        this.info = info;
    }

    public static Consumer<NetworkInfo> create(NetworkInfo info) {
        return new NetworkInfoLogger(info);
    }

    @Override
    public void accept(NetworkInfo emitted) throws Exception {
        NetworkMonitor.logNetworkInfo(info, emitted);
    }
}
