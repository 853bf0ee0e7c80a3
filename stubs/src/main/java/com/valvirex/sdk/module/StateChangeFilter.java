// Stand-in for the call SDK's change filter of NetworkMonitor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.util.a;

import io.reactivex.functions.Predicate;

/**
 * Rx filter that lets through a network state only when it differs from the last one
 * (NetworkMonitor.updateNetworkState, which also records it).
 */
final class StateChangeFilter implements Predicate<a> {

    private final NetworkMonitor monitor;

    private StateChangeFilter(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public static Predicate<a> create(NetworkMonitor monitor) {
        return new StateChangeFilter(monitor);
    }

    @Override
    public boolean test(a state) throws Exception {
        return monitor.updateNetworkState(state);
    }
}
