/*
 * Renders a list of ColleagueComment entries as one line of text: a heart followed by
 * comma-separated nicknames, each wrapped in its own SpannableClickable. setDatas stores the list
 * and calls notifyDataSetChanged, which rebuilds the whole text. A tap on a name calls the
 * listener with that entry's index in the list. Colours come from two styleable attributes or,
 * when they are absent, from default colour resources.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表：一行文字 "♥ 张三, 李四"，每个名字可点击，点击回调名字的位置.
 */
public class PraiseListView extends TextView {

    private int itemColor;
    private int itemSelectorColor;
    private List<ColleagueComment> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * 名字点击监听.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public PraiseListView(Context context) {
        super(context);
        // The context-only constructor skips attribute parsing and uses the default colours
        // directly.
        initDefaultColors();
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initDefaultColors() {
        itemColor = getResources().getColor(R.color.praise_item_default);
        itemSelectorColor = getResources().getColor(R.color.praise_item_selector_default);
    }

    private void initAttrs(AttributeSet attrs) {
        // Indexes 0 and 1 are read from the PraiseListView styleable, each falling back to the
        // matching default colour; the array is recycled in finally even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(0, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            typedArray.recycle();
        }
    }

    public List<ColleagueComment> getDatas() {
        // Returns the held list itself rather than a copy; changes to it appear only after
        // notifyDataSetChanged.
        return datas;
    }

    /**
     * 设置点赞数据并刷新显示；null 视为空列表.
     */
    public void setDatas(List<ColleagueComment> datas) {
        // A non-null list is kept by reference, not copied.
        this.datas = datas == null ? new ArrayList<ColleagueComment>() : datas;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null && !datas.isEmpty()) {
            SpannableString heart = new SpannableString("\u2665 ");
            // The heart gets a plain SpannableClickable in the item colour, without the position
            // callback that the names get.
            heart.setSpan(new SpannableClickable(itemColor), 0, heart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(heart);
            for (int i = 0; i < datas.size(); i++) {
                ColleagueComment item = datas.get(i);
                // Null entries are skipped, but the remaining entries keep their own index, so
                // reported positions still match datas.
                if (item == null) {
                    continue;
                }
                if (i > 0) {
                    builder.append(", ");
                }
                // A null nickname becomes an empty clickable span.
                builder.append(setClickableSpan(item.getNickName(), i));
            }
        }
        setText(builder);
        // LinkMovementMethod routes taps on the text to its clickable spans, and the highlight
        // colour marks a pressed name.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(itemSelectorColor);
    }

    private SpannableString setClickableSpan(String textStr, final int position) {
        SpannableString subjectSpanText = new SpannableString(textStr == null ? "" : textStr);
        subjectSpanText.setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        }, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }
}
