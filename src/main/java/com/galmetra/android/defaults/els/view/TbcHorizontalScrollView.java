/*
 * Holds one horizontal LinearLayout as its only child, because a HorizontalScrollView scrolls a
 * single child. initDatas empties that row, scrolls back to the start, and asks the adapter for
 * every view without a view to reuse, so all items exist at once. The positions reported to the
 * listener are adapter positions.
 */
package com.galmetra.android.defaults.els.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.els.adapter.ElsTeacherSeriesScrollAdapter;

/**
 * Horizontal row of a teacher's courses: every item of the adapter is added at once into a
 * scrolling line, and a tap on an item reports its position.
 */
public class TbcHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public TbcHorizontalScrollView(Context context) {
        super(context);
        // Each constructor runs init, so the container exists whichever constructor is used.
        init(context);
    }

    public TbcHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow past the screen, which is what makes it scroll.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the row with the adapter's items.
     */
    public void initDatas(ElsTeacherSeriesScrollAdapter adapter) {
        mContainer.removeAllViews();
        // Resets the offset so a new list does not open at the old scroll position.
        scrollTo(0, 0);
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Passing a null convertView means no earlier view is reused for this position.
            View item = adapter.getView(i, null, mContainer);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it may be set after initDatas.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view, position);
                    }
                }
            });
            mContainer.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
