/*
 * Builds, in code, the body of a shared-link entry in a user's history list. The body is a
 * vertical column with up to three lines of text above a link card, placed at the entry's
 * ViewStub. The card and its image, title and description views come from
 * CircleItemViews.buildLink and are copied into public fields, which stay null until initSubView
 * runs.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 个人历史动态：分享动态，正文下方显示分享的链接. 内容在代码中构建，放在条目的 ViewStub 处.
 */
public class HistoryURLViewHolder extends HistoryCircleViewHolder {

    public TextView history_content_text;
    public LinearLayout urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;
    public TextView urlContentDescriptionTv;

    public HistoryURLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        Context context = itemView.getContext();
        LinearLayout content = CircleItemViews.vertical(context);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        history_content_text = CircleItemViews.text(context, 14, CircleItemViews.color(context, R.color.color_111111));
        // Text longer than three lines is cut and ends in an ellipsis.
        history_content_text.setMaxLines(3);
        history_content_text.setEllipsize(TextUtils.TruncateAt.END);
        content.addView(history_content_text, CircleItemViews.matchWrap());

        // The returned views are already wired into the card, so only the body is added to the
        // column below.
        CircleItemViews.LinkViews linkViews = CircleItemViews.buildLink(context);
        urlBody = linkViews.body;
        urlImageIv = linkViews.imageIv;
        urlContentTv = linkViews.titleTv;
        urlContentDescriptionTv = linkViews.descriptionTv;
        LinearLayout.LayoutParams linkLp = CircleItemViews.matchWrap();
        // A 4dp top margin separates the link card from the text above it.
        linkLp.topMargin = CircleItemViews.dp(context, 4);
        content.addView(urlBody, linkLp);

        CircleItemViews.inflateStub(itemView, viewStub, content);
    }
}
