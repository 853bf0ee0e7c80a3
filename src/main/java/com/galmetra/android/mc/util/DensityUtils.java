/*
 * Converts dp to whole pixels and reads the screen width from the context's display metrics.
 */
package com.galmetra.android.mc.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * <p>
 *      屏幕尺寸与单位换算
 * </p>
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 10.5dp at density 1.5 is 15.75 px, returned as 16.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
