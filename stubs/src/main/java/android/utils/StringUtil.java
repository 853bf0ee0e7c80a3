// Stand-in for the call SDK's android.utils.StringUtil: written from this app's calls, not the SDK.
package android.utils;

/**
 * String checks used by the audio module.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
