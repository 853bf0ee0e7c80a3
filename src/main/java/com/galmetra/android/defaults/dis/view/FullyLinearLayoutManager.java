/*
 * Creates a LinearLayoutManager with auto-measure turned on in both constructors, so a
 * RecyclerView with wrap_content size is measured to fit its laid-out items.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按全部条目的高度测量的 LinearLayoutManager，用于嵌套在 ScrollView 等可滚动控件中的 RecyclerView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
