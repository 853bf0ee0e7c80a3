package com.galmetra.android.defaults.qtk.util;

import com.galmetra.android.defaults.els.util.ElsPlayUtil;

/**
 * 时长格式化工具
 */
public class TimeFormatUtil {

    /**
     * 把秒数格式化为"mm:ss"，满一小时为"h:mm:ss"；负数按0处理。
     * For example 75 gives "01:15" and 3725 gives "1:02:05" (ElsPlayUtil's format, which takes
     * milliseconds).
     */
    public static String stringForTime(int seconds) {
        // The value is widened to long before multiplying. In int, anything above 2,147,483
        // seconds would overflow.
        return ElsPlayUtil.stringForTime(seconds * 1000L);
    }
}
