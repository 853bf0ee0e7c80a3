/*
 * A horizontally scrolling row filled from an adapter. init puts a single horizontal LinearLayout
 * inside the scroll view. initDatas clears it and adds one view per adapter item, each with a
 * click handler that forwards its position. The listener is read at tap time, so it may be set
 * before or after initDatas.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.live.adapter.HorizontalScrollViewAdapter;

/**
 * 横向滑动的用户列表: lays out every item of the adapter in one row and reports taps with the
 * item's position.
 */
public class TbcHorizontalScrollView extends HorizontalScrollView {

    /**
     * A HorizontalScrollView holds one direct child, so all items go into this container.
     */
    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public TbcHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public TbcHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so that it scrolls.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 用 adapter 的数据重建整行
     */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        // Old items are removed first, so a null adapter leaves an empty row.
        mContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is captured per item for the click handler.
            final int position = i;
            // Passing null as convertView makes the adapter build a new view for every item;
            // nothing is recycled.
            final View itemView = adapter.getView(i, null, mContainer);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(itemView, position);
                    }
                }
            });
            mContainer.addView(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
