/*
 * Rebuilds its children from mDatas whenever setDatas or notifyDataSetChanged runs. All child
 * views are removed first, then one TextView is added per reply, up to MAX_SHOWN. Each line is a
 * SpannableStringBuilder in which both names are colored with the theme color. The positions
 * reported on click index into the list given to setDatas. Only the first entries get lines, so a
 * reported position is always below MAX_SHOWN.
 */
package com.galmetra.android.defaults.els.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a course comment, one line each ("name 回复 commenter: content"); at most
 * {@link #MAX_SHOWN} are shown, since the list row offers a link to the full discussion beyond
 * that. A tap on a line reports the reply's position.
 */
public class DiscussListView extends LinearLayout {

    /**
     * With five replies, only positions 0 and 1 get a line.
     */
    public static final int MAX_SHOWN = 2;

    /**
     * Never null: setDatas replaces null with an empty list, so notifyDataSetChanged can call size
     * safely.
     */
    private List<ElsCourseCommentReply> mDatas = new ArrayList<>();
    private String mCommentCreatorName;
    private OnItemClickListener mOnItemClickListener;

    public DiscussListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DiscussListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param commentCreatorName who wrote the comment the replies answer
     */
    public void setDatas(List<ElsCourseCommentReply> datas, String commentCreatorName) {
        // The list is kept as given, without a copy; later changes to it appear only after
        // notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<ElsCourseCommentReply>() : datas;
        mCommentCreatorName = commentCreatorName;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at click time, so it may be set before or after setDatas.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged() {
        // Removing all views first keeps lines from piling up when the data is set again.
        removeAllViews();
        int shown = Math.min(mDatas.size(), MAX_SHOWN);
        for (int i = 0; i < shown; i++) {
            addView(createItem(i), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View createItem(final int position) {
        ElsCourseCommentReply reply = mDatas.get(position);
        int nameColor = getResources().getColor(R.color.themeColor);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A reply with no creator gets no name. For example, creator null, commenter "B" and
        // content "hi" give the line " 回复 B: hi".
        String name = reply.getCreator() != null ? reply.getCreator().getUserName() : null;
        appendName(builder, name, nameColor);
        // Without a commenter name the "回复" part is left out, so "A" and "hi" give "A: hi".
        if (mCommentCreatorName != null && mCommentCreatorName.length() > 0) {
            builder.append(" 回复 ");
            appendName(builder, mCommentCreatorName, nameColor);
        }
        builder.append(": ");
        // Null content leaves the line ending in ": ".
        if (reply.getContent() != null) {
            builder.append(reply.getContent());
        }

        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.app_content_text_color));
        // Converts 3dp to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setText(builder);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // position is the final loop index captured when the line was built, not a
                    // lookup made at click time.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return textView;
    }

    private static void appendName(SpannableStringBuilder builder, String name, int color) {
        if (name == null) {
            return;
        }
        // The span covers only the name just appended. EXCLUSIVE_EXCLUSIVE keeps text appended
        // after it, such as ": ", from taking the color.
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
