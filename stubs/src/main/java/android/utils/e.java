// Stand-in for the call SDK's android.utils.e host override: written from this app's calls, not the SDK.
package android.utils;

/**
 * Optional server host override for the video-cloud SDK. While a host is set with
 * {@link #a(String)}, {@link #a()} is true and {@link #b()} returns it.
 */
public final class e {

    private static volatile String host;

    private e() {
    }

    /** Sets the override host; null or empty clears it. */
    public static void a(String overrideHost) {
        host = (overrideHost == null || overrideHost.trim().isEmpty()) ? null : overrideHost.trim();
    }

    /** @return whether an override host is set */
    public static boolean a() {
        return host != null;
    }

    /** @return the override host, or null */
    public static String b() {
        return host;
    }
}
