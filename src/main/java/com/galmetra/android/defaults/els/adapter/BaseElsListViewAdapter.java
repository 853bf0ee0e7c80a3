/*
 * Base adapter for a paged ElsTbcListView: subclasses fetch a page in loadData, build rows in
 * getItemView and refresh the rest of the screen in updateMainView. A reload starts when the list
 * enters the LOADING state. An append starts when the footer is tapped, or when scrolling stops at
 * the bottom while the current page has a next one. updateData runs getPage and loadData on a
 * worker thread and posts the result to loadDataHandler, which merges the rows into itemList,
 * calls updateMainView, and resets the footer and state. While itemList is empty, the adapter
 * shows one placeholder row.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ListView Adapter基类
 */
public abstract class BaseElsListViewAdapter<T> extends BaseAdapter {

    /**
     * These are the values of Message.what: appendData adds a page to the rows and reloadData
     * replaces them.
     */
    public static final int appendData = 0;
    public static final int reloadData = 1;
    Handler loadDataHandler = null;
    public ElsTbcListView listView;
    /**
     * 数据集
     */
    protected List<T> itemList;
    /**
     * Page对象
     */
    private Page<T> page;

    private final Object loadLock = new Object();

    Resources mResources;

    /**
     * 使用ListView时的构造函数
     */
    public BaseElsListViewAdapter(ElsTbcListView listView) {
        this.listView = listView;
        this.itemList = new ArrayList<T>();
        this.mResources = listView.getResources();
        // initHandler creates its Handler here, bound to the constructing thread's Looper. The
        // adapter must therefore be built on a thread with a Looper, and every load result is
        // handled on that thread.
        initListener();
        initHandler();
    }

    public List<T> getData() {
        return itemList;
    }

    public void setData(List<T> itemList) {
        // The list is refilled in place, so references obtained from getData stay valid; nothing
        // here calls notifyDataSetChanged.
        if (this.itemList != null && this.itemList.size() > 0)
            this.itemList.clear();
        this.itemList.addAll(itemList);
    }

    private void initListener() {
        // OnStateChangeListener监听
        listView.setOnStateChangeListener(new ElsTbcListView.OnStateChangeListener() {
            public void stateChanged(ElsTbcListView listView,
                                     com.galmetra.android.defaults.els.widget.ElsTbcListView.State newState) {
                if (newState == ElsTbcListView.State.LOADING) {
                    // Entering LOADING starts a reload from page one.
                    updateData(true);
                }
            }
        });
        // OnScrollListener监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading more is checked only once scrolling has stopped with the last row of the
                // list visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // A null page means nothing has loaded yet. In that case the footer gets the
                    // load-more text with its flag set to true, as the handler does when no next
                    // page exists.
                    if (page != null && page.isHasNext()) {
                        // 设置加载中状态
                        listView.updateFooter(mResources.getString(R.string.listview_loading), false);
                        updateData(false);
                    } else {
                        // 没有更多数据了
                        listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // 底部被点击了
        listView.footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listView.updateFooter(mResources.getString(R.string.listview_loading), false);
                // A footer tap appends the next page without checking isHasNext.
                updateData(false);
            }
        });
    }

    private void initHandler() {
        loadDataHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    updateItemData(msg);
                    updateMainView(msg);
                } catch (Exception ex) {
                    // Exceptions from the subclass are logged and dropped, so the finally block
                    // still runs.
                    Log.e(getClass().getName(), "", ex);
                } finally {
                    if (page != null) {
                        if (page.isHasNext()) {
                            listView.updateFooter(mResources.getString(R.string.listview_load_more), false);
                        } else {
                            listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
                        }
                    }
                    // The list always returns to DONE, even after a failed update, so it is never
                    // left in LOADING.
                    listView.updateState(ElsTbcListView.State.DONE);
                }
            }
        };
    }

    /**
     * 数据刷新，点击底部加载更多时也调用此方法，reload为false时将不会清空数据列表重新加载
     *
     * @param reload reloadData为true时将会清空数据列表重新加载
     */
    public void updateData(final boolean reload) {
        // 如果重新加载则移除所有子项，显示加载转圈
        if (reload) {
            if (listView.getFooterViewsCount() > 0) {
                // On reload the footer is removed and the list enters LOADING before the worker
                // starts; the old rows stay until the handler clears them.
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(ElsTbcListView.State.LOADING);
        }
        // loadData runs on a new background thread. getPage also runs there and changes the shared
        // page number, so loads run one at a time and post their results in order.
        new Thread(new Runnable() {
            public void run() {
                synchronized (loadLock) {
                    // getPage returns the shared page field itself, so loadData receives, and may
                    // change, the same object that the scroll listener reads.
                    Page<T> page = loadData(getPage(reload));
                    Message msg = Message.obtain();
                    msg.obj = page;
                    // The values 1 and 0 match reloadData and appendData, which updateItemData
                    // compares against.
                    msg.what = reload ? 1 : 0;
                    loadDataHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    public Handler getLoadDataHandler() {
        return loadDataHandler;
    }

    /**
     * 从Page对象里取出数据列表来更新数据集
     */
    protected void updateItemData(Message msg) {
        // The page field takes whatever loadData returned, null included; after a null, the next
        // getPage builds a fresh page from the list's page size.
        page = (Page) msg.obj;
        if (msg.what == reloadData) {
            // Only a reload clears the rows, so an append keeps the rows already shown and adds
            // the new page after them.
            itemList.clear();
        }
        if (page != null) {
            List<T> rows = page.getRows();
            if (rows != null) {
                itemList.addAll(rows);
            }
        }
        notifyDataSetChanged();
    }

    protected abstract void updateMainView(Message msg);

    public abstract Page<T> loadData(Page<T> page);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // 如果数据集为空
        if (itemList.size() == 0) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            // 加载中时显示加载转圈，否则显示暂无数据
            listView.setDivider(null);
            listView.setFooterDividersEnabled(false);
            View defaultEmptyView = listView.getDefalutEmptyView();
            View emptyView = listView.getEmptyView();
            // The default empty view is shown only while the list is LOADING and that view exists;
            // otherwise the empty view stands in. Either one is sized to fill the whole list.
            if (listView.currentState == ElsTbcListView.State.LOADING && defaultEmptyView != null) {
                defaultEmptyView.setClickable(false);
                defaultEmptyView.setLayoutParams
                        (new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
                view = defaultEmptyView;
            } else {
                emptyView.setClickable(false);
                emptyView.setLayoutParams
                        (new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
                view = emptyView;
            }
        } else {
            // A recycled placeholder is dropped so that subclasses never receive it as a row view
            // to reuse.
            if (convertView == listView.getEmptyView() || convertView == listView.getDefalutEmptyView()) {
                convertView = null;
            }
            listView.setFooterDividersEnabled(true);
            view = getItemView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // 如果数据集为空则返回false
        if (itemList.size() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    public Page<T> getPage(boolean reload) {
        // The first call creates the page with the list's page size. A reload resets the number to
        // 1; otherwise the number increments, so after pages 1 and 2 the next append asks for 3.
        if (page == null) {
            page = new Page<T>();
            page.setPageSize(listView.getPageSize());
        }
        if (reload) {
            page.setPageNo(1);
        } else {
            page.setPageNo(page.getPageNo() + 1);
        }
        return page;
    }

    @Override
    public int getCount() {
        // 如果数据集为空则返回1，用于显示提示文字或加载转圈
        if (itemList.size() == 0) return 1;
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // 如果数据集为空则返回null
        if (itemList.size() == 0) return null;
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 如果数据集为空则返回1
        if (itemList.size() == 0) return 1;
        return position;
    }

    public void setPage(Page<T> page) {
        this.page = page;
    }
}
