/*
 * Gives every RecyclerView item the same offsets: half of space on each side, with any odd pixel
 * on the right, and verticalSpace above and below.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的间距：每一项左右各留 space 的一半（相邻两项之间共 space），上下各留 verticalSpace
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int verticalSpace;

    /**
     * @param space         每项占用的水平间距（像素），负数按0处理
     * @param verticalSpace 上下间距（像素）
     * @param context       上下文
     */
    public SpacesItemDecoration(int space, int verticalSpace, Context context) {
        this.space = Math.max(0, space);
        this.verticalSpace = Math.max(0, verticalSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For space 5, half is 2, so left is 2 and right is 3, and two neighbours sit 5 apart;
        // vertically, neighbours sit 2 × verticalSpace apart.
        int half = space / 2;
        outRect.left = half;
        outRect.right = space - half;
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;
    }
}
