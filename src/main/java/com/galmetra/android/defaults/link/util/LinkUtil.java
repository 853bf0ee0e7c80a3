package com.galmetra.android.defaults.link.util;

import android.os.Build;

/**
 * 易见工具类
 */
public class LinkUtil {

    /**
     * 登录视频云时本设备的显示名称（设备型号），会议中其他人看到的设备名
     */
    public static final String displayName = Build.MODEL;

    /**
     * Holds only a constant and is not meant to be instantiated.
     */
    private LinkUtil() {
    }
}
