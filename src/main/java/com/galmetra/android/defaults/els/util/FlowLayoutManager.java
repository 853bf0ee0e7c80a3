package com.galmetra.android.defaults.els.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView layout that places items left to right like words in a line, starting a new line
 * when the next item does not fit; used for the category tags. Measures itself to its content
 * (auto-measure), and scrolls vertically when the content is taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** Where each item sits, relative to the top of the content. */
    private final List<Rect> mItemFrames = new ArrayList<>();
    /**
     * Pixels the content is scrolled up by: 0 is the top, and it is kept within 0..mContentHeight
     * - getHeight().
     */
    private int mVerticalOffset;
    private int mContentHeight;

    public FlowLayoutManager() {
        // Auto-measure lets RecyclerView run this layout while measuring, so a wrap_content height
        // follows the number of lines.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout pass places all items from scratch, and all of them stay attached; nothing
        // is recycled by visibility.
        detachAndScrapAttachedViews(recycler);
        mItemFrames.clear();
        int itemCount = getItemCount();
        if (itemCount == 0) {
            mVerticalOffset = 0;
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wrap when the item would pass the right edge, unless it is the first of its line.
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            mItemFrames.add(new Rect(x, y, x + width, y + height));
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // This is the bottom of the last line plus the bottom padding.
        mContentHeight = y + lineHeight + getPaddingBottom();
        // The scroll position survives a relayout and is clamped when the content shrinks: for
        // content 500 tall in a view 300 tall it stays at most 200.
        mVerticalOffset = Math.max(0, Math.min(mVerticalOffset, mContentHeight - getHeight()));
        // Children were added in adapter order, so child i matches frame i.
        for (int i = 0; i < getChildCount(); i++) {
            Rect frame = mItemFrames.get(i);
            layoutDecoratedWithMargins(getChildAt(i), frame.left, frame.top - mVerticalOffset,
                    frame.right, frame.bottom - mVerticalOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // For content 500 tall in a view 300 tall, the offset stays in 0..200. A drag past either
        // end consumes only the distance left.
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(mVerticalOffset + dy, maxOffset));
        int consumed = target - mVerticalOffset;
        if (consumed != 0) {
            mVerticalOffset = target;
            offsetChildrenVertical(-consumed);
        }
        // RecyclerView needs the distance actually moved; a value smaller than dy tells it that
        // the edge was reached.
        return consumed;
    }
}
