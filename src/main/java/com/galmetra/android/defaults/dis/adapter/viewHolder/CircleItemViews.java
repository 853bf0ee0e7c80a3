package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * Builds, in code, the parts of the colleague circle rows that the item layouts do not define
 * (head image, name, text, image grid or shared link, action row, likes and comments).
 */
final class CircleItemViews {

    private CircleItemViews() {
    }

    /**
     * The result is truncated, not rounded. At density 1.5, 12dp gives 18 px and 5dp gives 7 px,
     * with 7.5 cut down.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds {@code content} to the inflated row; a row that is not a ViewGroup cannot hold it, so the
     * content is then only kept by the holder.
     */
    static void attach(View itemView, View content) {
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    static LinearLayout vertical(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    static LinearLayout horizontal(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Horizontal rows center children vertically. Callers that need otherwise reset the
        // gravity, as the item root does with TOP.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static LinearLayout.LayoutParams wrapWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static TextView text(Context context, float sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    static int color(Context context, int colorRes) {
        // Resources.getColor without a theme, so themed color attributes are not resolved.
        return context.getResources().getColor(colorRes);
    }

    /**
     * 分享链接区域：左边图片，右边标题和描述.
     */
    static final class LinkViews {
        LinearLayout body;
        ImageView imageIv;
        TextView titleTv;
        TextView descriptionTv;
    }

    static LinkViews buildLink(Context context) {
        LinkViews views = new LinkViews();
        views.body = horizontal(context);
        views.body.setBackgroundColor(Color.parseColor("#F3F3F5"));
        int padding = dp(context, 5);
        views.body.setPadding(padding, padding, padding, padding);

        views.imageIv = new ImageView(context);
        views.imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        views.body.addView(views.imageIv, new LinearLayout.LayoutParams(dp(context, 44), dp(context, 44)));

        LinearLayout textLayout = vertical(context);
        textLayout.setPadding(dp(context, 8), 0, 0, 0);
        views.titleTv = text(context, 14, color(context, R.color.color_111111));
        views.titleTv.setMaxLines(2);
        views.titleTv.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(views.titleTv, matchWrap());
        views.descriptionTv = text(context, 12, color(context, R.color.color_666666));
        views.descriptionTv.setSingleLine(true);
        views.descriptionTv.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(views.descriptionTv, matchWrap());
        views.body.addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return views;
    }

    /**
     * Replaces {@code viewStub} with {@code content} by inflating the stub through an inflater that
     * hands back the prepared view, so that the stub's visibility calls act on {@code content}
     * afterwards. Without a stub the content is appended to the row.
     */
    static void inflateStub(final View itemView, ViewStub viewStub, final View content) {
        // An inflated stub has left its parent, so a stub without a ViewGroup parent falls back to
        // appending.
        if (viewStub == null || !(viewStub.getParent() instanceof ViewGroup)) {
            attach(itemView, content);
            return;
        }
        // ViewStub.inflate throws without a layout resource. The value is never read, because the
        // inflater below ignores it.
        viewStub.setLayoutResource(R.layout.dis_history_work_clrcle_item);
        viewStub.setLayoutInflater(new LayoutInflater(itemView.getContext()) {
            @Override
            public LayoutInflater cloneInContext(Context newContext) {
                // Returning this keeps the override in place if the inflater is cloned for another
                // context.
                return this;
            }

            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                // Ignores the resource and hands back the prepared content, which the stub puts at
                // its own position with its layout params.
                return content;
            }
        });
        // content must not have a parent yet, or adding it in the stub's place fails.
        viewStub.inflate();
    }
}
