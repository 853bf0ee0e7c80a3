/*
 * Reads device facts from Build, the resource configuration and Settings.Secure, and formats them
 * as short strings for requests. getDeviceId prefers the system ANDROID_ID. If that is missing,
 * blank or the known invalid value, it falls back to a random id kept in app-private
 * SharedPreferences, so the same id comes back on later calls until app data is cleared.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import java.util.UUID;

/**
 * 设备信息工具：设备型号、系统版本、设备ID、终端类型、状态栏高度
 */
public class DeviceInfoUtil {

    /**
     * Preferences file and key that hold the fallback device id created by getDeviceId.
     */
    private static final String PREFS_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    /** 部分设备共用的无效 ANDROID_ID */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    private DeviceInfoUtil() {
    }

    /**
     * 设备信息：厂商_型号，空白替换为下划线（可直接拼进URL参数）
     */
    public static String getDeviceInfo() {
        String info = Build.MANUFACTURER + "_" + Build.MODEL;
        // Trims the ends and collapses each run of whitespace into one underscore; for example
        // manufacturer "abc" and model "X 10  Pro" give "abc_X_10_Pro".
        return info.trim().replaceAll("\\s+", "_");
    }

    /**
     * 系统版本，如 "14"
     */
    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 终端类型：大屏设备为 "pad"，其它为 "phone"
     */
    public static String getClientType(Context context) {
        if (context == null) {
            return "phone";
        }
        // The mask keeps only the size bits of screenLayout. LARGE and XLARGE both pass the >=
        // test and give "pad", while SMALL, NORMAL and UNDEFINED (0) give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * 设备ID：系统的 ANDROID_ID；取不到或无效时生成一个UUID并保存，之后一直使用它
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            // A null context gives an empty string, not a generated id.
            return "";
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            androidId = null;
        }
        if (androidId != null && androidId.trim().length() > 0 && !INVALID_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The fallback is created once and read back on later calls. Removing the dashes from the
        // random UUID leaves 32 hex characters.
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply() writes asynchronously, but the in-memory preferences already hold the value,
            // so a call right after this returns the same id.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * 状态栏高度（像素）；系统没有提供时按 24dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks up the platform's own status_bar_height dimension; getIdentifier returns 0 when it
        // does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Converts 24dp to pixels for the current density; at density 3.0 this is 72. The int cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
    }
}
