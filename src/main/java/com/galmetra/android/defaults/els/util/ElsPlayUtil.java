package com.galmetra.android.defaults.els.util;

import java.util.Locale;

/**
 * Helpers of the course players.
 */
public class ElsPlayUtil {

    /**
     * Milliseconds as a clock text: "mm:ss", or "h:mm:ss" from one hour on; e.g. 75000 gives
     * "01:15" and 3725000 gives "1:02:05". Negative values count as 0.
     */
    public static String stringForTime(long timeMs) {
        // Integer division drops the part below a second, so 75999 ms also gives "01:15".
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII, whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
