// Stand-in for the Ximalaya open SDK's BASE64Encoder: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.httputil.util;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks). The app signs its requests
 * with it, so it is a real encoding.
 */
public class BASE64Encoder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public BASE64Encoder() {
    }

    /** Encodes the bytes; null gives null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(((data.length + 2) / 3) * 4);
        int i = 0;
        while (i + 2 < data.length) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            out.append(ALPHABET[(n >>> 18) & 0x3f])
                    .append(ALPHABET[(n >>> 12) & 0x3f])
                    .append(ALPHABET[(n >>> 6) & 0x3f])
                    .append(ALPHABET[n & 0x3f]);
            i += 3;
        }
        int rest = data.length - i;
        if (rest == 1) {
            int n = (data[i] & 0xff) << 16;
            out.append(ALPHABET[(n >>> 18) & 0x3f])
                    .append(ALPHABET[(n >>> 12) & 0x3f])
                    .append("==");
        } else if (rest == 2) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            out.append(ALPHABET[(n >>> 18) & 0x3f])
                    .append(ALPHABET[(n >>> 12) & 0x3f])
                    .append(ALPHABET[(n >>> 6) & 0x3f])
                    .append('=');
        }
        return out.toString();
    }
}
