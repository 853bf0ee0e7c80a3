/*
 * Abstract list adapter that pages data into a TbcListView. Pull-down refresh, scrolling to the
 * bottom or tapping the footer calls updateData, which runs the subclass's loadData on a
 * background thread with the Page from getPage. The result is posted to loadDataHandler, which
 * runs on the thread that built the adapter. There it merges rows into itemList, lets the subclass
 * update its view, resets the footer and marks loading DONE. The page field is shared by both
 * threads: getPage advances it before each load, and updateItemData replaces it with the loaded
 * result.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galmetra.android.mc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *      基类ListViewAdapter
 * </p>
 */
public abstract class BaseListViewAdapter <T> extends BaseAdapter {

	/**
	 * Values carried in Message.what; updateData writes 1 for a reload and 0 for an append,
	 * matching these two.
	 */
	public static final int  appendData = 0;
	public static final int  reloadData = 1;
	
	public TbcListView listView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * that thread must have a Looper, normally the UI thread, for handleMessage to touch views.
     */
    Handler loadDataHandler = null;

	private final Object loadLock = new Object();
	
	/**
	 * 分页
	 */
	private Page<T> page;
	
	/**
	 * 列表数据
	 */      
	protected List<T> itemList;  
	
	Resources mResources;

	public BaseListViewAdapter(TbcListView listView) {
		this.listView = listView;

		this.itemList = new ArrayList<T>();
		
		mResources = listView.getResources();
		
		initListener();
		
		initHandler();
	}
	
	public List<T> getData() {
		return itemList;
	}
	
	/**
	 * Refills the existing list rather than swapping the reference, so itemList stays the same
	 * object; no change notification is sent here.
	 */
	public void setData(List<T> data) {
		if(this.itemList != null && this.itemList.size() > 0){
			this.itemList.clear();
		}
		this.itemList.addAll(data); 
	}

	/**
	 * 初始化页面组件监听事件
	 */
	private void initListener() {  
		
		//下拉刷新监听事件
		this.listView.setOnStateChangeListener(new TbcListView.OnStateChangeListener() {
			@Override
			public void stateChanged(TbcListView listView, TbcListView.State state) {
				// Entering LOADING, as from a pull-down, starts a full reload from page 1.
				if (state == TbcListView.State.LOADING) {
					updateData(true);

				}
			}
		});

		//listview滚动事件
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling comes to rest (state 0 is SCROLL_STATE_IDLE) with the
				// list's last position, which includes any footer, visible.
				if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {

					// No load when no page has been loaded yet or its total says this is the last
					// page; the footer shows the load-more text instead.
					if (page != null && page.isHasNext()) {
                        BaseListViewAdapter.this.listView.updateFooter(mResources.getString(R.string.listview_loading), false);
						updateData(false);
					} else {
                        BaseListViewAdapter.this.listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
					}
				}
			}
		});
		
	 		
		//加载更多按钮点击事件
		this.listView.footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                BaseListViewAdapter.this.listView.updateFooter(mResources.getString(R.string.listview_loading), false);
				updateData(false);
			}
		});
				
	}   
	
	private void initHandler() {
		loadDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The finally block resets the footer and takes the list out of LOADING even when
				// merging or the subclass update throws; the exception is only logged.
				try {
					updateItemData(msg);
					updateMainView(msg);
				} catch (Exception e) {
					Log.e(getClass().getName(), "", e);
				} finally {
					if (page != null) {
						// isHasNext is computed from the loaded page's pageNo and total, not from
						// its setHasNext flag.
						if (page.isHasNext()) {
                            BaseListViewAdapter.this.listView.updateFooter(mResources.getString(R.string.listview_load_more), false);
						} else {
                            BaseListViewAdapter.this.listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
						}
					}
					//数据加载结束   
                    BaseListViewAdapter.this.listView.updateState(TbcListView.State.DONE);
				}
			}
		};
	}
	
	/**
	 * 下拉加载或滚动加载数据
	 * @param isReload 是否刷新
	 */
	public void updateData(final boolean isReload) { 
		//数据加载前处理
		if (isReload) {
			// A reload drops the footer and shows LOADING first; an append leaves the footer as
			// its caller set it.
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			} 
            listView.updateState(TbcListView.State.LOADING);
		}

		//异步加载数据
		new Thread(new Runnable() {   
			@Override
			public void run() {
				// getPage changes the shared page from the background thread before loading, so
				// loads run one at a time and post their results in order.
				synchronized (loadLock) {
					Page<T> list = loadData(getPage(isReload));

					Message message = Message.obtain();
					message.obj = list;
					// what tells updateItemData whether to clear the list before adding rows.
					message.what = isReload ? 1 : 0;
					loadDataHandler.sendMessage(message);
				}
			} 
		}).start();
	}

	public Handler getLoadDataHandler(){
		return loadDataHandler;
	}

	//更新分页数据
	protected void updateItemData(Message msg) {
		// The loaded page replaces the shared one, so the next getPage continues from its pageNo;
		// a null result leaves page null, and the next getPage builds a new Page.
		page = (Page<T>) msg.obj;
		if (msg.what == reloadData) {
			// A reload discards rows from earlier pages; an append keeps them and adds the new
			// rows after them.
			itemList.clear();
		}

		if (page != null) {
			List<T> resultList =page.getRows();

			if (resultList != null) {
				itemList.addAll(resultList);
			}
		}

		//刷新主页面
		notifyDataSetChanged();  
	}	
	/**
	 * 加载数据，需要子类实现
	 * @param page 分页信息
	 */
    public abstract Page<T> loadData(Page<T> page);
    
    /**
     * 更新主页面，需要子类实现
     * @param msg 异步线程传递的数据
     */
     protected abstract void updateMainView(Message msg);

	/**
     * 创建分页信息
     * @return 分页信息
     */
    public Page<T> getPage(boolean refresh){
    	// Lazily creates the page with the list's page size.
    	if (this.page == null) {
    		this.page = new Page<T>();
    		this.page.setPageSize(listView.getPageSize());
    	}
    	
    	// Refresh resets to page 1, otherwise it advances one page, e.g. 2 to 3; with no page yet,
    	// an append gets page 2, since a new Page starts at 1.
    	if (refresh) {
    		this.page.setPageNo(1);
    	} else {
        	this.page.setPageNo(this.page.getPageNo() + 1);
    	}
    	
    	return page; 
    }
    
	@Override
	public int getCount() { 
		// Reports one row when empty so that getView can show a placeholder.
		return itemList.size() == 0 ? 1 : itemList.size(); 
	}
 
	@Override
	public Object getItem(int position) {
		return itemList.size() == 0 ? null : itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemList.size() == 0 ? 1 : position;
	}

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Empty list: the single row is a placeholder sized to the whole list, with the footer and
		// dividers removed; the default empty view is used only while the list is LOADING.
		if (itemList.size() == 0) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.setDivider(null);
			listView.setFooterDividersEnabled(false);
			View defalutEmptyView = listView.getDefalutEmptyView();
			View mEmptyView = listView.getEmptyView();
			if (listView.currentState == TbcListView.State.LOADING && defalutEmptyView != null) {
				view = defalutEmptyView;
				view.setClickable(false);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight());
				view.setLayoutParams(params); 
			} else {
				view = mEmptyView;
				view.setClickable(false);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight());
				view.setLayoutParams(params);
			}
		} else {
			View tempView = null;
			// A recycled placeholder is not handed to getItemView, which then receives null and
			// must build a fresh row.
			if (convertView == listView.getEmptyView() || convertView == listView.getDefalutEmptyView()) {
				tempView = null;
			} else {
				tempView = convertView;
			}
            listView.setFooterDividersEnabled(true);
            view = getItemView(position, tempView, parent);
		}

		return view;
	}
	
    /**
     * 获取ItemView，需要子类实现
     * @param position 视图位置
     * @param convertView 视图View
     * @param parent ViewGroup
     * @return 返回视图View
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public boolean isEnabled(int position) {
		// The placeholder row is neither clickable nor selectable.
		return itemList.size() == 0 ? false : super.isEnabled(position);
	}

    public void setPage(Page<T> page) {
        this.page = page;
    }
}
