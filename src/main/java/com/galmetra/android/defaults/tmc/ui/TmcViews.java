/*
 * Builds the micro course screens' views in code: dp-to-pixel conversion, styled text views, a
 * page with a title bar, layout params and number formatting. An activity calls page first and
 * adds its content to the returned root. It passes fill() for the child that should take the
 * leftover height and matchWrap() for the others.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views shared by the micro course screens, which have no layout files of their
 * own: the page with its title bar, and text views.
 */
class TmcViews {

    static final int COLOR_TEXT = Color.rgb(51, 51, 51);
    static final int COLOR_TEXT_LIGHT = Color.rgb(153, 153, 153);
    static final int COLOR_ACCENT = Color.rgb(35, 137, 232);
    static final int COLOR_DIVIDER = Color.rgb(238, 238, 238);

    private TmcViews() {
    }

    static int dp(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 12dp at density 2.625 is 31.5,
        // plus 0.5 gives 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static TextView text(Context context, String text, float sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Sizes are in sp, so text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * A vertical page whose first child is a title bar; its back arrow finishes the activity.
     */
    static LinearLayout page(final Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(COLOR_ACCENT);

        // The back control is a text glyph in a 48dp square, with a content description for screen
        // readers.
        TextView backView = text(activity, "\u2039", 28, Color.WHITE);
        backView.setGravity(Gravity.CENTER);
        backView.setContentDescription("返回");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.addView(backView, new LinearLayout.LayoutParams(dp(activity, 48), dp(activity, 48)));

        TextView titleView = text(activity, title, 18, Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // An empty 48dp spacer on the right mirrors the back button's width; the title itself
        // keeps start alignment.
        titleBar.addView(new View(activity), new LinearLayout.LayoutParams(dp(activity, 48), 1));

        // The bar is 48dp high and spans the full width.
        root.addView(titleBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(activity, 48)));
        return root;
    }

    static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    static LinearLayout.LayoutParams fill() {
        // Height 0 with weight 1 makes this child take all the vertical space the other children
        // leave.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
    }

    /**
     * "1.5" for 1.5, "2" for 2.0 and "0" for null.
     */
    static String number(Double value) {
        if (value == null) {
            return "0";
        }
        // Whole finite values drop the ".0": 2.0 gives "2" and 1.5 gives "1.5". Infinity is
        // excluded because it equals its own floor, and NaN fails the equality and prints as
        // "NaN".
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return String.valueOf(value.longValue());
        }
        return String.valueOf(value);
    }
}
