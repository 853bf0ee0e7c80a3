/*
 * Builds, in code, the body of an image entry in a user's history list. The body is a row with a
 * square thumbnail on the left and the post text filling the rest, hung where the entry's ViewStub
 * sits. Both views are exposed as public fields and stay null until initSubView has run.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 个人历史动态：图片动态，左边第一张图片，右边正文. 内容在代码中构建，放在条目的 ViewStub 处.
 */
public class HistoryImageViewHolder extends HistoryCircleViewHolder {

    public ImageView historyImageView;
    public TextView history_content_text;

    public HistoryImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        Context context = itemView.getContext();
        LinearLayout content = CircleItemViews.horizontal(context);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        historyImageView = new ImageView(context);
        historyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is 72dp by 72dp. CENTER_CROP fills that square without stretching by
        // cutting off whatever overflows it.
        content.addView(historyImageView, new LinearLayout.LayoutParams(CircleItemViews.dp(context, 72),
                CircleItemViews.dp(context, 72)));

        history_content_text = CircleItemViews.text(context, 14, CircleItemViews.color(context, R.color.color_111111));
        history_content_text.setBackgroundColor(Color.WHITE);
        // MaxLines together with the END ellipsis keeps long text to three lines, and the third
        // line ends in an ellipsis.
        history_content_text.setMaxLines(3);
        history_content_text.setEllipsize(TextUtils.TruncateAt.END);
        history_content_text.setPadding(CircleItemViews.dp(context, 8), 0, 0, 0);
        // A width of 0 with weight 1 gives the text all the row width left after the 72dp
        // thumbnail.
        content.addView(history_content_text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        CircleItemViews.inflateStub(itemView, viewStub, content);
    }
}
