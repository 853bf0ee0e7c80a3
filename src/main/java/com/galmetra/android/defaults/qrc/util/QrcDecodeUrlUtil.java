/*
 * Parses QR code content as URL-like text using plain string scanning, without building a URI
 * object. getUrlProtocol extracts a lower-cased scheme, and getUrlParams collects decoded
 * key=value pairs found after the first question mark. Malformed input gives an empty result, or
 * keeps the raw text when decoding fails, rather than throwing.
 */
package com.galmetra.android.defaults.qrc.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 二维码内容（URL）解析工具类.
 */
public class QrcDecodeUrlUtil {

    private QrcDecodeUrlUtil() {
    }

    /**
     * 得到url的协议（小写），例如 "tbc://sign?x=1" 得到 "tbc"，"https://a.b/c" 得到 "https"；
     * 没有协议时返回空字符串.
     */
    public static String getUrlProtocol(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        int index = trimmed.indexOf(':');
        // With no colon, or a colon at position 0, there is no scheme, so "abc" and ":x" both give
        // "".
        if (index <= 0) {
            return "";
        }
        String protocol = trimmed.substring(0, index);
        // 协议只能由字母、数字和 + - . 组成
        if (!protocol.matches("[A-Za-z][A-Za-z0-9+.\\-]*")) {
            return "";
        }
        // Locale.ENGLISH keeps lower-casing independent of the device locale.
        return protocol.toLowerCase(Locale.ENGLISH);
    }

    /**
     * 解析url中的参数（"?"之后的 key=value，"#"之后的路由里的参数也会解析）.
     * url为null时返回null；没有参数时返回空的Map.
     */
    public static Map<String, String> getUrlParams(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return params;
        }
        String query = url.substring(queryStart + 1);
        // Splitting on &, ? and # also picks up parameters inside a # route. For example,
        // "a?x=1#/p?y=2" gives x=1 and y=2, while "/p" is dropped.
        String[] pairs = query.split("[&?#]");
        for (String pair : pairs) {
            int equalIndex = pair.indexOf('=');
            // Pairs that have no = or have an empty key are skipped.
            if (equalIndex <= 0) {
                continue;
            }
            String key = decode(pair.substring(0, equalIndex));
            String value = decode(pair.substring(equalIndex + 1));
            // When a key repeats, the first value wins.
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static String decode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Undecodable text, such as a malformed % escape, is kept exactly as written.
            return str;
        } catch (IllegalArgumentException e) {
            return str;
        }
    }
}
