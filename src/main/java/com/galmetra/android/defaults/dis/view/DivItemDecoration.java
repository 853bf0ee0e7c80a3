/*
 * Reserves dividerHeight pixels below each attached item through getItemOffsets and paints that
 * strip light grey in onDraw, across the RecyclerView's width inside its horizontal padding. Both
 * methods share needDivider, so space is reserved exactly where a strip is painted. With hasHead
 * set, adapter position 0 gets neither.
 */
package com.galmetra.android.defaults.dis.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：每个条目下方留出 dividerHeight 像素并画成浅灰色；有头部时头部下方不画.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final boolean hasHead;
    private final Paint paint;

    /**
     * @param dividerHeight 分割线高度（像素）
     * @param hasHead       第0项是否为头部（头部下方没有分割线）
     */
    public DivItemDecoration(int dividerHeight, boolean hasHead) {
        this.dividerHeight = dividerHeight;
        this.hasHead = hasHead;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.parseColor("#EEEEEE"));
        this.paint.setStyle(Paint.Style.FILL);
    }

    private boolean needDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // Views with no adapter position, such as ones being removed, get no divider.
        return position != RecyclerView.NO_POSITION && !(hasHead && position == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (needDivider(parent, view)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!needDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin, so it fills the gap opened by
            // getItemOffsets; for example, bottom 300, margin 8 and height 2 paint rows 308 to
            // 310.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
