/*
 * Both callbacks receive only the row's position, not the item or the view.
 */
package com.galmetra.android.defaults.dis.api;

/**
 * RecyclerView 条目点击、长按监听.
 */
public interface RecycleViewItemListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
