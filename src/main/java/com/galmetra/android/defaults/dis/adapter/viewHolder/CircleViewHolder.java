/*
 * Base holder for entries in the main circle feed. Its one job here is to give
 * CircleItemViewHolder a plain CommentListView as the comment list widget.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.dis.view.CommentListView;

/**
 * 同事圈动态条目的 ViewHolder 基类：头像、昵称、话题、正文、时间、删除/打赏/操作按钮、
 * 打赏人数、点赞和评论. 子类在 {@link #initSubView} 中提供图片九宫格或分享链接.
 * 条目的内容在代码中构建并加入 inflate 出来的条目布局.
 */
public abstract class CircleViewHolder extends CircleItemViewHolder<CommentListView> {

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    protected CommentListView newCommentList(Context context) {
        return new CommentListView(context);
    }
}
