/*
 * Builds the frame in code as a vertical LinearLayout and leaves three handles for later lookups:
 * the ids return_btn and right_btn, and a string tag on the title text. setRightButton and
 * setTitle look up the title bar's children, and addContent appends below the bar. They therefore
 * expect a page returned by createPage. dp turns density-independent sizes into pixels for every
 * size set here.
 */
package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * Builds the common frame of the activity and chat screens that have no layout file of their own:
 * a title bar (back button "return_btn", centred title, hidden right button "right_btn") above a
 * content area.
 */
public class TamPageUtil {

    private TamPageUtil() {
    }

    /**
     * A vertical page whose first child is the title bar; the caller adds its content below. The
     * back button finishes the activity.
     */
    public static LinearLayout createPage(final Activity activity, String title) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.parseColor("#F5F5F5"));

        RelativeLayout titleBar = new RelativeLayout(activity);
        titleBar.setBackgroundColor(activity.getResources().getColor(R.color.themeColor));
        // The bar is a fixed 48dp high; content added later by addContent gets the remaining
        // height.
        page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        TextView backBtn = createBarButton(activity, "返回");
        backBtn.setId(R.id.return_btn);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(backBtn, backParams);
        // This is only the default back action; a screen with several levels can replace it by
        // setting its own listener on return_btn.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        TextView titleTv = new TextView(activity);
        // The title is found by this tag rather than by an id; see setTitle.
        titleTv.setTag(TITLE_TAG);
        titleTv.setText(title);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setSingleLine(true);
        titleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 64dp side margins keep a long single-line title from running under the back and
        // right buttons.
        titleParams.leftMargin = dp(activity, 64);
        titleParams.rightMargin = dp(activity, 64);
        titleBar.addView(titleTv, titleParams);

        TextView rightBtn = createBarButton(activity, "");
        rightBtn.setId(R.id.right_btn);
        // Starts empty and hidden; setRightButton fills and shows it, and callers hide it again
        // through its id.
        rightBtn.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(rightBtn, rightParams);
        return page;
    }

    /**
     * Shows the page's right button with this text and click action.
     */
    public static TextView setRightButton(LinearLayout page, String text, View.OnClickListener listener) {
        // Needs a page built by createPage: otherwise findViewById returns null and setText throws
        // NullPointerException.
        TextView rightBtn = (TextView) page.findViewById(R.id.right_btn);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listener);
        return rightBtn;
    }

    /**
     * Replaces the page's title.
     */
    public static void setTitle(LinearLayout page, String title) {
        // Does nothing if no view has the tag or it is not a TextView. The title bar is the page's
        // first child, so its title is found before any content view.
        View titleTv = page.findViewWithTag(TITLE_TAG);
        if (titleTv instanceof TextView) {
            ((TextView) titleTv).setText(title);
        }
    }

    /**
     * Lays a view below the title bar, filling the rest of the page.
     */
    public static void addContent(LinearLayout page, View content) {
        // Height 0 with weight 1 gives the view all the height left under the title bar; a second
        // call would split that space between the two views.
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * A grey centred hint, e.g. for empty lists.
     */
    public static TextView createHint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setText(text);
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        hint.setPadding(padding, padding, padding, padding);
        return hint;
    }

    public static int dp(Context context, int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15dp is 22.5,
        // plus 0.5 gives 23.0, so 23 pixels rather than 22.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shared look of the back and right buttons: white 15sp text, centred, with 14dp padding on
     * the sides only, so their height comes from the bar.
     */
    private static TextView createBarButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        int padding = dp(context, 14);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private static final String TITLE_TAG = "tam_page_title";
}
