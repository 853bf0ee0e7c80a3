/*
 * Wraps Android Base64 in NO_WRAP mode, so output has no line breaks, and converts between bytes
 * and UTF-8 text. Each method returns its second argument in place of a result when the input is
 * null or the conversion throws.
 */
package com.valvirex.sdk.signing;

import android.util.Base64;

public class Base64Util {


    /**
     * java Base64 decode的封装
     *
     * @param inputStr 要解密的字符串
     * @return 原值
     */
    public static String decodeBase64(String inputStr, String charset) {
        String result;
        try {
            if (inputStr == null) {
                // The charset parameter is only this fallback value; decoding always reads the
                // bytes as UTF-8.
                result = charset;
            } else {
                result = new String(Base64.decode(inputStr, Base64.NO_WRAP), "UTF-8");
            }
        } catch (Exception ex) {
            result = charset;
        }
        return result;
    }

    /**
     * java Base64 encode的封装
     *
     * @param inputStr 要加密的字符串
     * @return 加密字符串
     */
    public static String encodeBase64(byte[] inputStr, String charset) {
        String result;
        try {
            if (inputStr == null) {
                result = charset;
            } else {
                result = new String(Base64.encode(inputStr, Base64.NO_WRAP), "UTF-8");
            }
        } catch (Exception ex) {
            result = charset;
        }
        return result;
    }
}
