/*
 * Switches an activity's status bar to dark icons and text by adding the light status bar flag to
 * the decor view, and reports whether it could.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标颜色工具
 */
public class NewStatusBarUtil {

    private NewStatusBarUtil() {
    }

    /**
     * 浅色状态栏模式：状态栏图标和文字变为深色（Android 6.0 及以上，其它版本不变）
     *
     * @return 是否设置成功
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // The OR keeps every other system UI flag already set, including the layout flags that
        // StatusBarUtil writes.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
