/*
 * From Lollipop on, sets up the status bar in one of two modes: drawn behind the page with a
 * transparent or translucent color, or opaque with the page starting below it. Both modes write
 * window flags and decor view system UI flags, then set the status bar color. The offset variants
 * also push a view down by the status bar height and mark it with a view tag, so repeated calls do
 * not grow the margin. Below Lollipop nothing changes.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：透明/半透明状态栏（内容延伸到状态栏下）或纯色状态栏
 * <p>
 * The "ForImageView" variants keep the page drawn under the status bar and push the given view
 * (usually the title bar) down by the status bar height, once per view.
 */
public class StatusBarUtil {

    /** 半透明状态栏的透明度 */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * View tag key under which addMarginTopToView records that a view already has its margin.
     */
    private static final int TAG_OFFSET = -123;

    private StatusBarUtil() {
    }

    /**
     * 全透明状态栏，页面内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        setStatusBarBehind(activity, Color.TRANSPARENT);
    }

    /**
     * 全透明状态栏，needOffsetView 下移状态栏高度
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        setStatusBarBehind(activity, Color.TRANSPARENT);
        addMarginTopToView(activity, needOffsetView);
    }

    /**
     * 在 Fragment 页面中使用的全透明状态栏，needOffsetView 下移状态栏高度
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTransparentForImageView(activity, needOffsetView);
    }

    /**
     * 在 Fragment 页面中使用的半透明状态栏，needOffsetView 下移状态栏高度
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        // Alpha 112 of 255 gives black at about 44% opacity.
        setStatusBarBehind(activity, Color.argb(DEFAULT_STATUS_BAR_ALPHA, 0, 0, 0));
        addMarginTopToView(activity, needOffsetView);
    }

    /**
     * 纯色、不透明的状态栏，页面从状态栏下方开始
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the system bar background flag are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Removing the layout flags puts the page back below the status bar, undoing
        // setStatusBarBehind; the light status bar flag is left as it was.
        flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    /**
     * 纯色状态栏并使用深色的状态栏图标（Android 6.0 及以上）
     */
    public static void setNoTranslucentColorWithBlackIcon(Activity activity, int color) {
        setColorNoTranslucent(activity, color);
        // Runs after the color is set, so the dark icon flag is added on top of the flags just
        // written; on Lollipop versions below 6.0 only the color changes.
        NewStatusBarUtil.setStatusBarLightMode(activity);
    }

    private static void setStatusBarBehind(Activity activity, int statusBarColor) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the insets
        // constant when system bars show or hide.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Pages behind the status bar usually show a picture or a dark title, so icons go light.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
    }

    private static void addMarginTopToView(Activity activity, View needOffsetView) {
        if (needOffsetView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A true tag means an earlier call already added the margin; without this check, each call
        // would push the view down again.
        Object done = needOffsetView.getTag(TAG_OFFSET);
        if (done != null && (Boolean) done) {
            return;
        }
        ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
        // Only margin layout params can take the offset; any other view is left alone and
        // untagged, so a later call tries again.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += DeviceInfoUtil.getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(mlp);
            needOffsetView.setTag(TAG_OFFSET, true);
        }
    }
}
