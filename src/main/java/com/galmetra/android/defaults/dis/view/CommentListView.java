/*
 * A vertical list of comments that rebuilds every row from mDatas on each notifyDataSetChanged.
 * Child i shows comment i as a TextView: the author's name and, if present, the replied-to name
 * are SpannableClickable spans in itemColor, followed by the content with web addresses made into
 * links by UrlUtils. LinkMovementMethod makes those spans react to taps. A tap or long press on a
 * row reports that row's index to the listener set.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：每条评论一行，"张三: 内容" 或 "张三 回复 李四: 内容"，第 i 个子View对应第 i 条评论.
 * 点击一行回调该行的位置.
 */
public class CommentListView extends LinearLayout {

    /**
     * Color given to each name span.
     */
    private int itemColor;
    /**
     * Highlight color of a pressed link or name span.
     */
    private int itemSelectorColor;
    /**
     * The list passed to setDatas is kept as is, not copied. Later changes to it only show after
     * notifyDataSetChanged.
     */
    private List<ColleagueComment> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * 评论点击监听.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 评论长按监听.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        itemColor = getResources().getColor(R.color.praise_item_default);
        itemSelectorColor = getResources().getColor(R.color.praise_item_selector_default);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initAttrs(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Reads the PraiseListView attributes by index: 0 is the name color and 1 is the highlight
        // color, each falling back to a default color. recycle runs even if reading throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(0, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public List<ColleagueComment> getDatas() {
        return mDatas;
    }

    /**
     * 设置评论数据并重建各行；null 视为空列表.
     */
    public void setDatas(List<ColleagueComment> datas) {
        mDatas = datas == null ? new ArrayList<ColleagueComment>() : datas;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All rows are removed first, so an empty or null list leaves the view empty.
        removeAllViews();
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            // Adding at index i keeps child i matched to comment i, which the click callbacks rely
            // on.
            addView(getView(i), i, layoutParams);
        }
    }

    private View getView(final int position) {
        TextView commentTv = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        commentTv.setPadding(padding, padding, padding, padding);
        commentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        commentTv.setTextColor(getResources().getColor(R.color.color_111111));

        ColleagueComment bean = mDatas.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null comment still gets a row, with empty text and working click listeners.
        if (bean != null) {
            builder.append(setClickableSpan(bean.getNickName()));
            String toReplyName = bean.getOrgNickName();
            // With a reply name the row reads, for example, "A 回复 B: hi"; without one it reads "A:
            // hi".
            if (toReplyName != null && toReplyName.length() > 0) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(toReplyName));
            }
            builder.append(": ");
            builder.append(UrlUtils.formatUrlString(bean.getContent()));
        }
        commentTv.setText(builder);
        // Needed so the URL and name spans respond to taps inside the text.
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());
        commentTv.setHighlightColor(itemSelectorColor);
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is captured when the row is built and stays correct until the
                    // next rebuild.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        commentTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    // The long press is consumed only when a listener is set; returning false lets
                    // it fall through to normal handling.
                    return true;
                }
                return false;
            }
        });
        return commentTv;
    }

    private SpannableString setClickableSpan(String textStr) {
        // A null name becomes an empty span, so nothing visible is clickable for it.
        SpannableString subjectSpanText = new SpannableString(textStr == null ? "" : textStr);
        subjectSpanText.setSpan(new SpannableClickable(itemColor), 0, subjectSpanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }
}
