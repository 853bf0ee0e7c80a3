// Stand-in for the call SDK's state sender of NetworkMonitor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.util.a;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that posts each changed network state through NetworkMonitor.sendNetworkState.
 */
final class NetworkStateSender implements Consumer<a> {

    private final NetworkMonitor monitor;

    private NetworkStateSender(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public static Consumer<a> create(NetworkMonitor monitor) {
        return new NetworkStateSender(monitor);
    }

    @Override
    public void accept(a state) throws Exception {
        monitor.sendNetworkState(state);
    }
}
