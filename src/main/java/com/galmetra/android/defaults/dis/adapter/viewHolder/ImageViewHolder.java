/*
 * Feed entry for image posts. Its only extra view is a MultiImageView, appended at full width to
 * the container that initSubView receives. The field stays null until that call.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.dis.view.MultiImageView;

/**
 * 图片动态：正文下方显示九宫格图片.
 */
public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, LinearLayout container) {
        multiImageView = new MultiImageView(container.getContext());
        container.addView(multiImageView, CircleItemViews.matchWrap());
    }
}
