// Stand-in for the call SDK's state filter of NetworkMonitor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.util.a;

import io.reactivex.functions.Predicate;

/**
 * Rx filter that lets through only non-null network states (NetworkMonitor.isStateNotNull).
 */
final class NonNullStateFilter implements Predicate<a> {

    private NonNullStateFilter() {
    }

    public static Predicate<a> create() {
        return new NonNullStateFilter();
    }

    @Override
    public boolean test(a state) throws Exception {
        return NetworkMonitor.isStateNotNull(state);
    }
}
