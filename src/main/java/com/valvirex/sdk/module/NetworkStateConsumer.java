/*
 * RxJava Consumer for bus event 4163: casts each emitted value to BusEvent and calls
 * NetworkMonitor.refreshNetworkState, which reruns the connectivity check.
 */
package com.valvirex.sdk.module;

import com.valvirex.rxbus.BusEvent;

final class NetworkStateConsumer implements io.reactivex.functions.Consumer {

    private final NetworkMonitor monitor;

    private NetworkStateConsumer(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public static io.reactivex.functions.Consumer create(NetworkMonitor monitor) {
        return new NetworkStateConsumer(monitor);
    }

    @Override public void accept(Object event) throws Exception {
        monitor.refreshNetworkState((BusEvent)event);
    }
}
