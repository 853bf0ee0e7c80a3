/*
 * Reserves space after each child in getItemOffsets and paints the theme's list divider into that
 * space in onDraw. The drawable is read once in the constructor. If the theme supplies none, both
 * methods reserve and draw nothing. The orientation chosen at construction decides whether heights
 * and bottom edges or widths and right edges are used.
 */
package com.galmetra.android.defaults.qtk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线：在每一项之后画出系统的listDivider。
 * orientation is LinearLayoutManager.VERTICAL (1, a line under each row) or HORIZONTAL (0, a
 * line right of each column).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-attribute array, so index 0 in the constructor is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled right after reading because it is a pooled object.
        a.recycle();
        // Checked after the attribute is read and recycled, so an invalid orientation throws
        // without leaking the TypedArray.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Spans the parent's width inside its padding, whatever each child's own width is.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Runs over every attached child, the last one included, so a divider also appears below
        // the final row.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // These bounds include the offsets added in getItemOffsets, so their bottom is the
            // bottom of the reserved divider space.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation makes the divider follow a row while it is animated.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // A bounds bottom of 300 and a 2 px divider give a divider from 298 to 300, inside the
            // reserved gap.
            int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Same steps as the vertical case, but along each child's right edge.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            int right = mBounds.right + Math.round(child.getTranslationX());
            int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets when there is no divider, matching onDraw, which then draws nothing.
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge (or the right edge below) gets space, equal to the divider's
            // intrinsic size.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
