package com.galmetra.android.defaults.dis.api;

/**
 * 列表滑到底部、需要加载更多时的回调.
 */
public interface OnMoreListener {

    /**
     * @param overallItemsCount      列表条目总数
     * @param itemsBeforeMore        距离底部还剩多少条时触发
     * @param maxLastVisiblePosition 最后一个可见条目的位置
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
