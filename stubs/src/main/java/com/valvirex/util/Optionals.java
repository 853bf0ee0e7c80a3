// Stand-in for the call SDK's Optionals helper: written from this app's calls, not the SDK.
package com.valvirex.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class Optionals {

    private Optionals() {
    }

    /** @return true for a null or empty collection */
    public static boolean isEmtpy(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
