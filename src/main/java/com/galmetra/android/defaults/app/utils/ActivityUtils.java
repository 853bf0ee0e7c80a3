/*
 * Wraps Android toasts, explicit activity launches, opening a URL in a browser and a top-activity
 * lookup in static helpers, so callers pass only a Context plus text, a string resource id or a
 * target class. The toast helpers differ only in duration and in whether gravity is set to the
 * screen centre, and no state is kept between calls.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

/**
 * view工具类
 *
 */
public class ActivityUtils {

    /**
     * 底部提示
     *
     * @param context
     * @param str
     */
    public static void showShortToast(Context context, String str) {
        // No gravity is set, so the toast appears at the system's default position near the
        // bottom.
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 中心提示
     *
     * @param context
     * @param str
     */
    public static void showCenterShortToast(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly at the screen centre, the same placement the
        // showMiddle helpers use.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 底部提示
     *
     * @param context
     * @param strId   字符id
     */
    public static void showShortToast(Context context, int strId) {
        // The int overload treats strId as a string resource id resolved through the context, so a
        // number that is not a resource id makes makeText throw Resources.NotFoundException
        // instead of showing the digits.
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param context
     * @param str
     */
    public static void showLongToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * @param context
     * @param strId   字符id
     */
    public static void showLongToast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间提示
     *
     * @param context
     * @param message
     */
    public static void showMiddleShortToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The offsets are pixels from the gravity anchor; with both at 0 the toast sits dead
        // centre, and a non-zero height offset would move it down from there.
        int toastWidhtOffset = 0;
        int toastHeightOffset = 0;
        toast.setGravity(Gravity.CENTER, toastWidhtOffset, toastHeightOffset);
        toast.show();
    }

    /**
     * 短时间提示
     *
     * @param context
     * @param message
     */
    public static void showMiddleShortToast(Context context, int message) {
        // Here message is a string resource id, not text, so passing a count such as 5 looks up
        // resource 5 instead of printing "5".
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        int toastWidhtOffset = 0;
        int toastHeightOffset = 0;
        toast.setGravity(Gravity.CENTER, toastWidhtOffset, toastHeightOffset);
        toast.show();
    }

    /**
     * 长时间提示
     *
     * @param context
     * @param message
     */
    public static void showMiddleLongToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        int toastWidhtOffset = 0;
        int toastHeightOffset = 0;
        toast.setGravity(Gravity.CENTER, toastWidhtOffset, toastHeightOffset);
        toast.show();
    }

    /**
     * 长时间提示
     *
     * @param context
     * @param message
     */
    public static void showMiddleLongToast(Context context, int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        int toastWidhtOffset = 0;
        int toastHeightOffset = 0;
        toast.setGravity(Gravity.CENTER, toastWidhtOffset, toastHeightOffset);
        toast.show();
    }

    /**
     * 启动Activity
     * @param context
     * @param nextActivity
     */
    public static void startActivity(Context context, Class nextActivity) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity for
        // the start to go through.
        context.startActivity(new Intent().setClass(context, nextActivity));
    }

    /**
     * 文档下载
     *
     * @param activity
     * @param url
     */
    public static void downloadFile(Activity activity, String url) {
        try {
            // A generic VIEW intent typed as text/html is used so that the package query below
            // lists the apps able to render web pages.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            PackageManager pm = activity.getPackageManager();
            Uri uri = Uri.parse(url);
            browserIntent.setDataAndType(uri, "text/html");
            List<ResolveInfo> appList = pm.queryIntentActivities(browserIntent, 0);
            for (ResolveInfo resolveInfo : appList) {
                // Matching is by activity class name only; each match overwrites browserIntent, so
                // with several matches the last one in the list wins, and with none the generic
                // intent is started and the system picks a handler.
                if (resolveInfo.activityInfo.name.contains("BrowserActivity")) {
                    // The matched package's launch intent is reused as a base, then its action,
                    // category, component and data are replaced so it opens the URL directly in
                    // the matched activity.
                    browserIntent = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                    ComponentName comp = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    browserIntent.setAction("android.intent.action.VIEW");
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setComponent(comp);
                    browserIntent.setData(uri);
                }
            }
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回栈顶activity
     * @param context
     * @return
     */
    public static String getCurrentActivityName(Context context){
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and returns the fully qualified class name of its top
        // activity; an empty task list makes get(0) throw.
        return  activityManager.getRunningTasks(1).get(0).topActivity.getClassName();

    }
}
