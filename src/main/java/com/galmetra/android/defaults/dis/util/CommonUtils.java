/*
 * Shows or hides the soft keyboard for a given view. Both methods do nothing for a null context or
 * view, or when the input method service is unavailable.
 */
package com.galmetra.android.defaults.dis.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 显示软键盘（输入框先获得焦点）.
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first, because the input method service only shows the keyboard for the
        // focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the view's window token. Flags 0 do not limit hiding to implicitly shown
            // keyboards.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
