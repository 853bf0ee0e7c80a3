/*
 * Base for detail page rows: reuses the row that CircleItemViewHolder builds and fills its comment
 * slot with a vertical DetailCommentListView; subclasses add only the image grid or the link.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.dis.view.DetailCommentListView;

/**
 * 同事圈动态详情的 ViewHolder 基类：头像、昵称、正文、时间、删除/打赏/操作按钮、
 * 打赏人数、点赞和评论（带头像和时间的评论列表）. 子类在 {@link #initSubView} 中提供图片九宫格或分享链接.
 * 条目的内容在代码中构建并加入 inflate 出来的条目布局.
 */
public abstract class CircleDetailViewHolder extends CircleItemViewHolder<DetailCommentListView> {

    public CircleDetailViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    protected DetailCommentListView newCommentList(Context context) {
        // Called from the super constructor before subclass fields are set, so it depends only on
        // the context; the attribute set is null because the view is created in code.
        DetailCommentListView list = new DetailCommentListView(context, null);
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }
}
