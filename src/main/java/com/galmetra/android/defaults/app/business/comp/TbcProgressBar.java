/*
 * Builder.createOn stores the context, and build() checks it before the private constructor lays
 * out one centered indeterminate wheel, 40dp square, inside a padded dark rounded panel and makes
 * the window itself transparent.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Waiting indicator: a small borderless dialog with a spinning progress wheel on a rounded dark
 * panel, shown while a request runs. Built with {@link Builder}:
 * {@code new TbcProgressBar.Builder().createOn(activity).build()}.
 */
public class TbcProgressBar extends Dialog {

	private TbcProgressBar(Context context) {
		super(context);
		// The title feature must be dropped before setContentView below, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back closes it; a touch outside does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		int padding = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		// Alpha 0xCC is 204 of 255, about 80% opacity, so the screen shows faintly through the
		// dark gray.
		background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
		background.setCornerRadius(dp(context, 8));
		panel.setBackgroundDrawable(background);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		int size = dp(context, 40);
		panel.addView(progressBar, new LinearLayout.LayoutParams(size, size));
		setContentView(panel);

		Window window = getWindow();
		if (window != null) {
			// Without a transparent window background, the theme's window background would show
			// around the rounded panel.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * The same truncating dp-to-pixel conversion as in TbcMenuDialog: at density 1.5, 20dp gives
	 * 30 pixels.
	 */
	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Builder of {@link TbcProgressBar}.
	 */
	public static class Builder {
		private Context context;

		/**
		 * 在指定的界面上创建
		 */
		public Builder createOn(Context context) {
			this.context = context;
			return this;
		}

		public TbcProgressBar build() {
			// A missing createOn call fails here with IllegalStateException before any dialog is
			// made.
			if (context == null) {
				throw new IllegalStateException("TbcProgressBar.Builder: createOn(context) was not called");
			}
			return new TbcProgressBar(context);
		}
	}
}
