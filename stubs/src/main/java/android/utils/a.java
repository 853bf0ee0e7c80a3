// Stand-in for the call SDK's android.utils.a string helper: written from this app's calls, not the SDK.
package android.utils;

/**
 * Object to text helper.
 */
public final class a {

    private a() {
    }

    /**
     * @return the value's text, or fallback when the value is null
     */
    public static String a(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }
}
