package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.api.OnMoreListener;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView.
 * <p>
 * Holds a {@link TbcSwipeRefreshLayout} (id ptr_layout) around a RecyclerView, and a progress bar at
 * the bottom that shows while more items load. The more-listener is asked once the last visible item
 * is within {@code itemLeftToLoadMore} items of the end; the request is open until the adapter's data
 * changes or {@link #hideMoreProgress()} is called.
 */
public class TbcRecyclerView extends FrameLayout {

    private TbcSwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;
    private ProgressBar mMoreProgress;

    private OnMoreListener mOnMoreListener;
    private int mItemLeftMoreToLoad = 10;
    private boolean isLoadingMore;
    private RecyclerView.OnScrollListener mExternalOnScrollListener;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    public TbcRecyclerView(Context context) {
        super(context);
        initView();
    }

    public TbcRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TbcRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (isInEditMode()) {
            return;
        }
        mPtrLayout = new TbcSwipeRefreshLayout(getContext());
        mPtrLayout.setId(R.id.ptr_layout);
        mPtrLayout.setEnabled(false);
        addView(mPtrLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRecycler = new RecyclerView(getContext());
        mRecycler.setClipToPadding(false);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mMoreProgress = new ProgressBar(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mMoreProgress.setPadding(0, padding, 0, padding);
        mMoreProgress.setVisibility(View.GONE);
        addView(mMoreProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                processOnMore();
                if (mExternalOnScrollListener != null) {
                    mExternalOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mExternalOnScrollListener != null) {
                    mExternalOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    private void onDataChanged() {
        isLoadingMore = false;
        hideMoreProgress();
        mPtrLayout.setRefreshing(false);
    }

    private void processOnMore() {
        if (mOnMoreListener == null || isLoadingMore) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition = getLastVisibleItemPosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0 && totalItemCount - lastVisibleItemPosition <= mItemLeftMoreToLoad
                && lastVisibleItemPosition >= 0) {
            isLoadingMore = true;
            mMoreProgress.setVisibility(View.VISIBLE);
            mOnMoreListener.onMoreAsked(totalItemCount, mItemLeftMoreToLoad, lastVisibleItemPosition);
        }
    }

    private int getLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = manager.findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public TbcSwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    public View getMoreProgressView() {
        return mMoreProgress;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycler.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = mRecycler.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        mPtrLayout.setRefreshing(false);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.removeItemDecoration(itemDecoration);
    }

    /**
     * 列表滚动监听（由内部的 RecyclerView 转发）.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mExternalOnScrollListener = listener;
    }

    /**
     * 触摸监听设置在内部的 RecyclerView 上，这样列表消费的触摸也能收到.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mRecycler.setOnTouchListener(listener);
    }

    /**
     * 设置下拉刷新监听，同时打开下拉刷新.
     */
    public void setRefreshListener(TbcSwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    /**
     * 设置加载更多监听.
     *
     * @param onMoreListener     监听
     * @param itemLeftToLoadMore 距离底部还剩多少条时加载更多
     */
    public void setupMoreListener(OnMoreListener onMoreListener, int itemLeftToLoadMore) {
        mOnMoreListener = onMoreListener;
        mItemLeftMoreToLoad = itemLeftToLoadMore;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        mOnMoreListener = onMoreListener;
    }

    public void removeMoreListener() {
        mOnMoreListener = null;
    }

    public void showMoreProgress() {
        mMoreProgress.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        isLoadingMore = false;
        mMoreProgress.setVisibility(View.GONE);
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }
}
