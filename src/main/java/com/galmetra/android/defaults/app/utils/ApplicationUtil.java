/*
 * Static helpers that look up an app by package name through the PackageManager. They either
 * report whether it is installed or start its launcher Activity. Null or missing input gives false
 * instead of an exception.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 第三方应用工具：是否已安装、打开应用
 */
public class ApplicationUtil {

    private ApplicationUtil() {
    }

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isExistApp(String packageName, Context context) {
        // Null or empty package names and a null context count as not installed, without asking
        // the PackageManager.
        if (packageName == null || packageName.length() == 0 || context == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details; the call only serves to throw
            // NameNotFoundException when the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开指定包名的应用（启动它的入口Activity）；没有入口时返回 false
     */
    public static boolean openApp(String packageName, Context context) {
        if (packageName == null || context == null) {
            return false;
        }
        // Null when the package is not installed or has no launcher entry point; both cases return
        // false below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Starting an Activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
