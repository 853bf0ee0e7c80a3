package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 页面Activity管理类
 * 用于记录，关闭所有活动的Activity
 *
 */
public class ActivityLifecycleManager {

    /**
     * Holds weak references so a tracked Activity can still be garbage-collected; cleared entries
     * are dropped only by closeAllActivitys. Newest activity sits at index 0.
     */
    private static List<WeakReference<Activity>> activitys = new ArrayList<WeakReference<Activity>>();

    /**
     * To add an activity child will record it
     *
     * @param act the Activity need to add. You can use 'this' in activity.
     */
    public static void addActivity(Activity act) {
        // The stored "language" value wins; when nothing was saved the activity keeps the system
        // language.
        String language = (String) TbcSharedpreferences.get("language", "");
        if (!"".equals(language)) {
            selectLanguage(act, language);
        }
        // Inserted at the front, so later loops that walk from the end visit the oldest activity
        // first.
        activitys.add(0, new WeakReference<>(act));

    }


    public static void selectLanguage(Activity activity, String language) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Throws NullPointerException if language is null; any code not listed falls through to
        // the device default locale.
        switch (language) {
            case "zh": // 简体中文
                // 应用用户选择语言
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en": // 英文
                config.locale = Locale.ENGLISH;
                break;
            case "ja": // 日文
                config.locale = Locale.JAPANESE;
                break;
            case "zh-rTW": // 繁体中文
                config.locale = Locale.TAIWAN;
                break;
            // Matched case-sensitively, so "zh-rHK" would fall to the default branch instead.
            case "zh-rhK":
                config.locale = Locale.TAIWAN;
                break;
            default:
                config.locale = Locale.getDefault();

        }

        // Mutates the shared Resources of this activity in place; other already-created activities
        // keep their old strings until recreated.
        resources.updateConfiguration(config, dm);
    }

    /**
     * To remove an activity child will not record it.
     *
     * @param act the Activity need to remove. You can use 'this' in activity.
     */
    public static void removeActivity(Activity act) {
        // WeakReference has identity equality, so match on the referenced activity
        for (int i = activitys.size() - 1; i >= 0; i--) {
            // Compares by identity; every reference to the same activity is removed, not just the
            // first.
            if (activitys.get(i).get() == act) {
                activitys.remove(i);
            }
        }
    }

    /**
     * To destroy all activities.
     */
    public static void closeAllActivitys() {
        int count = activitys.size();
        // Walks backwards so removing index i does not shift the entries still to be visited.
        for (int i = count - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activitys.get(i);
            Activity act = ref.get();
            if (act == null) {
                activitys.remove(i);
            } else {
                // Finished activities stay in the list until their own removeActivity call clears
                // them.
                if (!act.isFinishing()) {
                    act.finish();
                }
            }
        }
    }

    /**
     * 退出程序
     */
    public static void exitApp() {
        closeAllActivitys();
        // The stored login id is cleared before the push alias deregistration, which reads user
        // data from MainApplication rather than this key.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        AppCommonUtil.deregisterMobileAppRel();
    }
}
