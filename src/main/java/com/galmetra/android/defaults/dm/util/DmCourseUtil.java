package com.galmetra.android.defaults.dm.util;

import com.galmetra.android.defaults.km.util.KmUtil;

/**
 * Text helpers for the download manager's size labels.
 */
public class DmCourseUtil {

    /**
     * Byte count as megabytes with two decimals rounded up, e.g. 1572864 gives "1.5MB"; a null size
     * (not yet known) counts as 0.
     */
    public static String bytes2mb(Long bytes) {
        return KmUtil.bytes2mb(bytes != null ? bytes : 0L);
    }

    public static String bytes2mb(long bytes) {
        return KmUtil.bytes2mb(bytes);
    }
}
