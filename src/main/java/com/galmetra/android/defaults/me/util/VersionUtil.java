/*
 * Decides whether a server version string is newer than the current one by comparing dot-separated
 * segments numerically, from left to right.
 */
package com.galmetra.android.defaults.me.util;

/**
 * 版本号工具
 */
public class VersionUtil {

    /**
     * 服务端版本是否比当前版本新。版本号按"."分段逐段比较数字，如 "2.10.0" 比 "2.9.3" 新；
     * 段数不同时缺的段按0算（"2.1" 与 "2.1.0" 相同）。非数字的段按其开头的数字比较（"3.0.1-beta"
     * 的最后一段为1）。任一版本为空时返回false。
     */
    public static boolean checkHasUpdate(String currentVersion, String latestVersion) {
        if (isBlank(currentVersion) || isBlank(latestVersion)) {
            return false;
        }
        // Both strings are trimmed, then split on a literal dot.
        String[] current = currentVersion.trim().split("\\.");
        String[] latest = latestVersion.trim().split("\\.");
        int length = Math.max(current.length, latest.length);
        for (int i = 0; i < length; i++) {
            // A missing segment counts as 0. For example, current "2.9.3" against latest "2.10.0"
            // ties at 2, then 10 > 9 returns true.
            long currentPart = i < current.length ? leadingNumber(current[i]) : 0;
            long latestPart = i < latest.length ? leadingNumber(latest[i]) : 0;
            if (latestPart != currentPart) {
                return latestPart > currentPart;
            }
        }
        // All segments are equal, so there is no update.
        return false;
    }

    /**
     * Reads digits until the first non-digit: "1-beta" gives 1, while a segment that starts with a
     * letter, or is empty, gives 0.
     */
    private static long leadingNumber(String part) {
        long value = 0;
        String trimmed = part.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
