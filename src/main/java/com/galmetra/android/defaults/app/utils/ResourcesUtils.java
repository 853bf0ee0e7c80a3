/*
 * Reads strings, colors, dimensions and drawables by resource id through the instance returned by
 * MainApplication.getInstance(), so results follow that application context and not any activity's
 * theme; each call fetches the context again.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.galmetra.android.defaults.MainApplication;

/**
 * 资源读取工具：通过 MainApplication 的 Context 取字符串、颜色、尺寸和图片
 */
public class ResourcesUtils {

    private ResourcesUtils() {
    }

    private static Context getContext() {
        return MainApplication.getInstance();
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 带格式化参数的字符串，如 "%1$s"
     */
    public static String getString(int resId, Object... formatArgs) {
        // Placeholders are filled with the current locale's formatting: a resource "%1$s items"
        // with "3" yields "3 items".
        return getResources().getString(resId, formatArgs);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        // API 23 added Context.getColor, which also resolves theme attributes; older versions fall
        // back to the deprecated Resources call.
        if (Build.VERSION.SDK_INT >= 23) {
            return getContext().getColor(resId);
        }
        return getResources().getColor(resId);
    }

    /**
     * 尺寸，换算为像素（取整）
     */
    public static int getDimen(int resId) {
        // Rounds to whole pixels and keeps any non-zero size at least one pixel: 10.5dp at density
        // 1.5 is 15.75, giving 16.
        return getResources().getDimensionPixelSize(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return getContext().getDrawable(resId);
        }
        return getResources().getDrawable(resId);
    }
}
