// Stand-in for the call SDK's Booleans helper: written from this app's calls, not the SDK.
package com.valvirex.util;

/**
 * int/boolean conversions for values carried in int message arguments: 0 is false, anything else
 * true; true is 1.
 */
public final class Booleans {

    private Booleans() {
    }

    public static boolean i2b(int value) {
        return value != 0;
    }

    public static int b2i(boolean value) {
        return value ? 1 : 0;
    }
}
