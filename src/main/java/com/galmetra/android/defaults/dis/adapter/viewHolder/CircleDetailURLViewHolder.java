/*
 * Detail row for shared links: builds the link block with CircleItemViews and keeps its image,
 * title and description views in public fields for binding.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 动态详情：分享动态，正文下方显示分享的链接（图片、标题、描述）.
 */
public class CircleDetailURLViewHolder extends CircleDetailViewHolder {

    /**
     * Like the three fields below, this is assigned in initSubView while the super constructor
     * runs, so none of them may get an initializer, or it would erase that value.
     */
    public LinearLayout urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;
    public TextView urlContentDescriptionTv;

    public CircleDetailURLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, LinearLayout container) {
        // urlBody is added as one unit; the other three fields point at views inside it.
        CircleItemViews.LinkViews linkViews = CircleItemViews.buildLink(container.getContext());
        urlBody = linkViews.body;
        urlImageIv = linkViews.imageIv;
        urlContentTv = linkViews.titleTv;
        urlContentDescriptionTv = linkViews.descriptionTv;
        container.addView(urlBody, CircleItemViews.matchWrap());
    }
}
