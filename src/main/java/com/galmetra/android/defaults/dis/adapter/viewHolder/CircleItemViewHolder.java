/*
 * Builds a whole colleague circle row in code inside the constructor and exposes its views as
 * public fields for the adapter to bind. A horizontal root holds the head image and a vertical
 * body with the name, topic, text, a container the subclass fills through initSubView, an action
 * row, and a grey block with rewards, likes, a divider and the list from newCommentList. Both
 * hooks run from this constructor before subclass field initializers, so they may rely only on
 * their arguments. The finished root is attached to the inflated item view last.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.PraiseListView;
import com.galmetra.android.defaults.dis.view.SnsPopupWindow;

/**
 * 同事圈动态条目和动态详情共用的 ViewHolder：头像、昵称、话题、正文、时间、删除/打赏/操作按钮、
 * 打赏人数、点赞和评论列表（C，由子类在 {@link #newCommentList} 中给出）.
 * 条目的内容在代码中构建并加入 inflate 出来的条目布局.
 */
public abstract class CircleItemViewHolder<C extends View> extends RecyclerView.ViewHolder {

    /**
     * View type codes that subclasses pass to the constructor and that initSubView receives back.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Set before any view is built, so the value is in place when initSubView runs.
     */
    public int viewType;

    public ImageView headIv;
    public TextView nameTv;
    public TextView dis_circle_topic;
    public ExpandTextView contentTv;
    public TextView timeTv;
    public TextView deleteBtn;
    public TextView rewardBtn;
    public TextView snsBtn;
    public SnsPopupWindow snsPopupWindow;

    /** 点赞、打赏、评论区域 */
    public LinearLayout digCommentBody;
    public LinearLayout rewardLinear;
    public TextView allRewardText;
    public PraiseListView praiseListView;
    public View digLine;
    public C commentList;

    /**
     * 子类在这里把自己的内容（图片或链接）加入 container. 在父类构造方法中调用，
     * 此时子类的字段初始化还没有执行.
     */
    public abstract void initSubView(int viewType, LinearLayout container);

    /** 评论列表，在父类构造方法中调用. */
    protected abstract C newCommentList(Context context);

    public CircleItemViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        Context context = itemView.getContext();

        // Top gravity keeps the head image at the top when the body column grows taller than it.
        LinearLayout root = CircleItemViews.horizontal(context);
        root.setGravity(Gravity.TOP);
        root.setBackgroundColor(Color.WHITE);
        int padding = CircleItemViews.dp(context, 12);
        root.setPadding(padding, padding, padding, padding);

        headIv = new ImageView(context);
        headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(headIv, new LinearLayout.LayoutParams(CircleItemViews.dp(context, 40),
                CircleItemViews.dp(context, 40)));

        LinearLayout body = CircleItemViews.vertical(context);
        body.setPadding(CircleItemViews.dp(context, 10), 0, 0, 0);
        // Width 0 with weight 1 makes the body take all the width left after the 40dp head image
        // and the padding.
        root.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        nameTv = CircleItemViews.text(context, 15, CircleItemViews.color(context, R.color.praise_item));
        body.addView(nameTv, CircleItemViews.matchWrap());

        dis_circle_topic = CircleItemViews.text(context, 14, CircleItemViews.color(context, R.color.color_679FE4));
        // Starts hidden, so it takes no space until binding code makes it visible.
        dis_circle_topic.setVisibility(View.GONE);
        body.addView(dis_circle_topic, CircleItemViews.matchWrap());

        contentTv = new ExpandTextView(context);
        body.addView(contentTv, CircleItemViews.matchWrap());

        LinearLayout subContainer = CircleItemViews.vertical(context);
        LinearLayout.LayoutParams subLp = CircleItemViews.matchWrap();
        subLp.topMargin = CircleItemViews.dp(context, 6);
        body.addView(subContainer, subLp);
        // The subclass hook runs here so that its content sits between the post text and the
        // action row.
        initSubView(viewType, subContainer);

        // 时间、删除、打赏、操作菜单
        LinearLayout actionRow = CircleItemViews.horizontal(context);
        LinearLayout.LayoutParams actionLp = CircleItemViews.matchWrap();
        actionLp.topMargin = CircleItemViews.dp(context, 6);
        body.addView(actionRow, actionLp);
        timeTv = CircleItemViews.text(context, 12, CircleItemViews.color(context, R.color.color_666666));
        // With weight 1, timeTv takes the spare width and pushes the three buttons to the right
        // end.
        actionRow.addView(timeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        deleteBtn = CircleItemViews.text(context, 12, CircleItemViews.color(context, R.color.praise_item));
        deleteBtn.setText(R.string.delete);
        deleteBtn.setPadding(CircleItemViews.dp(context, 8), 0, CircleItemViews.dp(context, 8), 0);
        actionRow.addView(deleteBtn, CircleItemViews.wrapWrap());
        rewardBtn = CircleItemViews.text(context, 12, CircleItemViews.color(context, R.color.color_E54545));
        rewardBtn.setText("打赏");
        rewardBtn.setPadding(CircleItemViews.dp(context, 8), 0, CircleItemViews.dp(context, 8), 0);
        actionRow.addView(rewardBtn, CircleItemViews.wrapWrap());
        snsBtn = CircleItemViews.text(context, 14, CircleItemViews.color(context, R.color.praise_item));
        snsBtn.setText("\u2022\u2022");
        snsBtn.setPadding(CircleItemViews.dp(context, 8), 0, 0, 0);
        actionRow.addView(snsBtn, CircleItemViews.wrapWrap());

        // 打赏、点赞、评论
        digCommentBody = CircleItemViews.vertical(context);
        digCommentBody.setBackgroundColor(Color.parseColor("#F3F3F5"));
        int bodyPadding = CircleItemViews.dp(context, 5);
        digCommentBody.setPadding(bodyPadding, bodyPadding, bodyPadding, bodyPadding);
        LinearLayout.LayoutParams digLp = CircleItemViews.matchWrap();
        digLp.topMargin = CircleItemViews.dp(context, 6);
        body.addView(digCommentBody, digLp);

        rewardLinear = CircleItemViews.horizontal(context);
        allRewardText = CircleItemViews.text(context, 13, CircleItemViews.color(context, R.color.color_E54545));
        rewardLinear.addView(allRewardText, CircleItemViews.wrapWrap());
        digCommentBody.addView(rewardLinear, CircleItemViews.matchWrap());

        praiseListView = new PraiseListView(context);
        praiseListView.setTextSize(14);
        digCommentBody.addView(praiseListView, CircleItemViews.matchWrap());

        digLine = new View(context);
        digLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A height of 1 is in raw pixels, so the divider is one pixel thick at every density.
        digCommentBody.addView(digLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        commentList = newCommentList(context);
        // A fixed id lets the comment list be found with findViewById.
        commentList.setId(R.id.commentList);
        digCommentBody.addView(commentList, CircleItemViews.matchWrap());

        // Each holder creates its own popup up front.
        snsPopupWindow = new SnsPopupWindow(context);

        // Runs last so that the root is attached only once it is complete; if itemView is not a
        // ViewGroup, the views are not attached but the fields still reference them.
        CircleItemViews.attach(itemView, root);
    }
}
