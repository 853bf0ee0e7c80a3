/*
 * Two standalone helpers: a regex check for any of a fixed set of separator and control
 * characters, and a SHA-256 digest of a byte array.
 */
package com.valvirex.sdk.signing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtil {

    /**
     * Matches any one of ; : , = - ( ) [ ] @ # * \ or a newline, carriage return or tab.
     */
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile(";|:|,|=|-|\\(|\\)|\\[|\\]|@|#|\\*|\\\\|\\\n|\\\r|\\\t");

    /**
     * 检查是否包含特殊字符
     */
    public static boolean containsSpecialChars(String path) {
        return SPECIAL_CHARS_PATTERN.matcher(path).find();
    }

    /**
     * SHA-256摘要
     * @param data 待摘要的数据
     * @return 摘要后的数据
     */
    public static byte[] sha256(byte[] data) {
        byte[] bytes = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            bytes = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return bytes;
    }
}
