/*
 * Extends ListView with pull-to-refresh. A header sits above the rows, hidden by a negative top
 * padding equal to its measured height, and the finger pulls it into view when dragging down from
 * the top of the list. onTouchEvent drives the State machine through updateState, which moves the
 * header with updateHeader and swaps its icon and tip with updateView. Releasing past
 * pullDownMaxHeight runs moveListView, which steps the header padding on a Handler, enters LOADING
 * and notifies the OnStateChangeListener. Nothing here leaves LOADING except a call to the public
 * updateState; the footer is shown or removed through updateFooter.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 支持下拉刷新的ListView，带有表头、表尾及空数据提示视图
 */
public class ElsTbcListView extends ListView {
	/** 上下文 **/
	private Context context;
	
	/** 下拉刷新的表头 **/
	private View headerView;
	public View footerView;
	/** 抽象出的状态变化监听器 **/
	private OnStateChangeListener onStateChangeListener;
	/** 当前下拉刷新状态 **/
	public State currentState = State.DONE;
	/** 下拉刷新的headerView的高度 **/
	private int headerHeight;
	/**
	 * currentY is the finger y of the latest event, and startY is the y of the ACTION_DOWN that
	 * started a pull. A startY of 0 means no pull is active, and ACTION_UP in LOADING or CANCEL
	 * resets it to 0.
	 */
	private float currentY;
	private float startY;
	
	/** 返回的数据为空时展示的视图,可在配置文件中设置 **/
	private View emptyView;
	/** 默认的空数据提示视图 **/
	private View defaultEmptyView;
	
	/**
	 * 设置的页面显示的数据量
	 */
	private int pageSize;
	/**
	 * 下拉最大高度
	 */
	private int pullDownMaxHeight;
	
	/**
	 * 释放刷新时的箭头图片
	 */
	private Drawable arrowUpImg;
	/**
	 * 下拉时的箭头图片
	 */
	private Drawable arrowDownImg;
	/**
	 * 加载动画图片
	 */
	private Drawable loadingImg;
	/*加载动画*/
	private AnimationDrawable loadingAnim;
	
	private String loadingText;
	
	/**
	 * 是否可以下拉刷新(刷新可选)
	 */
	private boolean pullDownRefreshAble = true;
	
	/******************List滚动过程参数*********************/
	int padding = getTopPadding();
	/** 每次移动的间隔时间(毫秒) **/
	int sleepTime = 35;
	/** 每次移动的像素数 **/
	int movePixel = 25;
	
	/**
	 * This constructor runs init without attributes, so the header and footer use default values.
	 */
	public ElsTbcListView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}
	/**
	 * 初始化TbcListView widget.
	 */
	public ElsTbcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}
	public ElsTbcListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		init(context, attrs);
	}
	/**
	 * 初始化配置,设置表头、表尾及动画
	 * @param context
	 */
	private void init(Context context, AttributeSet attrs){

		initListView(context, attrs);
		initHeaderView();
		initFooterView();
		initAnim();
	}
	/**
	 * 加载ListView配置,获取配置参数的值
	 * @param context
	 * @param attrs
	 */
	private void initListView(Context context, AttributeSet attrs) {
		
		// Attributes are read by position in the ElsTbcListView styleable: 0 is the page size
		// (default 10), 1 is the pull threshold in pixels (default 10), 2 to 4 are the up, down
		// and loading drawables (null when unset), and 5 is the empty-view layout.
		TypedArray tdarr = context.obtainStyledAttributes(attrs, R.styleable.ElsTbcListView);
			
		this.pageSize = tdarr.getInteger(0, 10);
		this.pullDownMaxHeight = tdarr.getInteger(1, 10);
		
		this.arrowUpImg = tdarr.getDrawable(2);
		this.arrowDownImg = tdarr.getDrawable(3);
		this.loadingImg = tdarr.getDrawable(4);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		int resId = tdarr.getResourceId(5, R.layout.tbc_list_view_empty);
		this.emptyView = inflater.inflate(resId, null);
		// defaultEmptyView always uses this fixed layout, whatever attribute 5 holds.
		this.defaultEmptyView = inflater.inflate(R.layout.els_tbc_list_view_empty, null);
		this.loadingText = getResources().getString(R.string.listview_refreshing);
		
		tdarr.recycle();
	}

	/**
	 * ListView头部配置.
	 */
	private void initHeaderView()
	{	
		headerView = LayoutInflater.from(context).inflate(R.layout.tbc_list_view_header, null);
		// headerHeight is still 0 here, so this padding is 0, and INVISIBLE keeps the header
		// hidden until onMeasure can size it.
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.setVisibility(View.INVISIBLE);
		// Added with no data and as not selectable, so the header isn't clickable or focusable as
		// a list item.
		addHeaderView(headerView, null, false);
	}
	/**
	 * 初始化表尾
	 */
	private void initFooterView()
	{
		footerView = LayoutInflater.from(context).inflate(R.layout.tbc_list_view_footer, null);
		addFooterView(footerView, null, false);
	}
	private void initAnim() {
		loadingAnim = new AnimationDrawable();
	}
	/**
	 * 测量时获取表头高度并隐藏表头
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs only until the header gets a nonzero measured height, which is then cached. The
		// padding is reset only in DONE, so a header that is already pulled down doesn't snap
		// away.
		if (headerHeight == 0 && headerView != null) {
			headerView.measure(headerView.getWidth(), headerView.getHeight());
			headerHeight = headerView.getMeasuredHeight();
			if (currentState == State.DONE) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
		}
	}
	/**
	 * 对下拉刷新的处理及功能实现
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		//判断是否可以下拉刷新，不可以则完成正常操作
		if(!isPullDownRefreshAble())
		{
			flag = super.onTouchEvent(event);
		}
		else
		{
			int action = event.getAction();
			currentY = event.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// A pull starts only when the first row is visible and no refresh is running.
					// The event is returned without reaching ListView, so this press starts no
					// scroll.
					if (getFirstVisiblePosition() == 0 && currentState != State.LOADING)
					{
						currentState = State.DONE;
						startY = currentY; 
						headerView.setVisibility(View.VISIBLE);
						return flag;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (getFirstVisiblePosition() == 0)
					{
						// In LOADING or CANCEL the pull ends with no state change, and the up
						// event goes on to ListView.
						if(currentState == State.LOADING || currentState == State.CANCEL)
						{
							startY = 0;
							break;
						}
						if (currentState == State.RELEASE)
						{
							// Only RELEASE triggers a refresh. Any other state, such as
							// PULL_DOWN_ING, falls through to CANCEL, which hides the header.
							moveListView(currentY);
							return flag;
						}
						updateState(State.CANCEL);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// startY != 0 requires an earlier ACTION_DOWN at the top, so a drag that began
					// further down the list can't start a pull.
					if (getFirstVisiblePosition() == 0 && startY != 0 && currentState != State.LOADING)
					{
						if (currentY < startY)
						{
							updateState(State.CANCEL);
							break;
						}
						// Example with pullDownMaxHeight 10: startY 100 and currentY 130 give 30,
						// so PULL_DOWN_ING becomes RELEASE. Dragging back to 105 gives 5, which
						// returns to PULL_DOWN_ING. Every call also repositions the header, even
						// when the state stays the same.
						float moveDistance = currentY - startY;
						if (currentState == State.RELEASE)
						{
							if (moveDistance < pullDownMaxHeight)
							{
								updateState(State.PULL_DOWN_ING);
							}
							else {
								updateState(State.RELEASE);
							}
							// Consuming the move keeps the list from scrolling while the header is
							// being pulled.
							return flag;
						}
						if (currentState == State.PULL_DOWN_ING)
						{
							if (moveDistance >= pullDownMaxHeight)
							{
								updateState(State.RELEASE);
							}
							else {
								updateState(State.PULL_DOWN_ING);
							}
							return flag;
						}
						if (currentState == State.DONE)
						{
							updateState(State.PULL_DOWN_ING);
							return flag;
						}
					}
					break;
			}
			// Down events away from the top, and move or up events not consumed above, go to
			// ListView. An exception thrown there is logged and reported as unhandled.
			try {
				flag = super.onTouchEvent(event);
			} catch (Exception e) {
				flag = false;
				Log.e(ElsTbcListView.class.getName(), "自定义TbcListView中监听触摸事件时出错", e);
			}
		}
		return flag;
	}
	
	/**
	 * 更新下拉刷新状态
	 * @param state
	 */
	public void updateState(final State state) {
		// updateHeader runs on every call so the padding follows the finger. updateView runs only
		// on a change and reads currentState as the old state, so currentState must be assigned
		// after it.
		updateHeader(state);
		if (currentState != state)
		{
			updateView(state);
			currentState = state;
		}
	}
	/**
	 * 更新Header的padding
	 */
	private void updateHeader(final State state) {
		
		// PULL_DOWN_ING and RELEASE place the header by drag distance. LOADING pins it fully open
		// at padding 0. DONE and CANCEL hide it with -headerHeight.
		if (state == State.PULL_DOWN_ING)
		{
			int topPadding = getTopPadding();
			headerView.setPadding(0, topPadding, 0, 0);
		}
		else if(state == State.RELEASE)
		{
			int topPadding = getTopPadding();
			headerView.setPadding(0, topPadding, 0, 0);
		}else if(state == State.LOADING)
		{
			headerView.setVisibility(View.VISIBLE);
			headerView.setPadding(0, 0, 0, 0);
		}
		else if(state == State.DONE)
		{
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerView.setVisibility(View.INVISIBLE);
		}
		else if(state == State.CANCEL)
		{
			headerView.setVisibility(View.INVISIBLE);
			headerView.setPadding(0, -headerHeight, 0, 0);
		}	
	}
	/**
	 * 上拉过程中设置footview显示.
	 * @param tipText
	 * @param visible 是否把footview不显示
	 */
	public void updateFooter(String tipText, boolean visible) {
		// The tip text is set even when the footer is then removed.
		TextView tv_more = (TextView) footerView.findViewById(R.id.list_view_footer_more);
		tv_more.setText(tipText);
		// true removes the footer. false adds it back only when the list has no footer, so it is
		// never added twice.
		if (visible)
		{
			this.removeFooterView(footerView);
		} else
		{
			if (getFooterViewsCount() == 0)
			{
				this.addFooterView(footerView);
			}
		}
	}
	/**
	 * 根据当前拉动的距离计算表头的上边距
	 * @return
	 */
	private int getTopPadding()
	{
		// Half the drag distance is added to the hidden position. For example, with headerHeight
		// 80 and a 60-pixel drag, f is 30 and the padding is -50, so 30 of the header's 80 pixels
		// show.
		int f = (int) ((currentY - startY) / 2);
		int topPadding = -headerHeight + f;
		return topPadding;
	}
	/**
	 * 刷新Header视图的状态
	 * @param state
	 */
	private void updateView(final State state)
	{
		// findViewById searches the list's view tree, which includes the header, so these are the
		// header's own tip and icon.
		TextView refreshTip = (TextView) findViewById(R.id.list_view_header_refreshTips);
		ImageView imageIcon = (ImageView) findViewById(R.id.list_view_header_arrowDownIcon);
		imageIcon.clearAnimation();
		switch (state) {
		case PULL_DOWN_ING:
			// Coming back from RELEASE, the icon is left as it is; from any other state it becomes
			// the down arrow.
			if (currentState != State.RELEASE)
			{
				imageIcon.setImageDrawable(arrowDownImg);
			}
			refreshTip.setText(getResources().getString(R.string.listview_pull_down_refresh));
		break;
	
		case RELEASE:
			imageIcon.setImageDrawable(arrowUpImg);
			refreshTip.setText(getResources().getString(R.string.listview_release_refresh));
		break;		
		case LOADING:
			imageIcon.setImageDrawable(loadingImg);
			// The loading drawable is read back from the icon and started when present. DONE and
			// CANCEL have no case, so the icon and tip keep their last content.
			loadingAnim = (AnimationDrawable) imageIcon.getDrawable();
			if (loadingAnim != null) {
				loadingAnim.start();
			}
			refreshTip.setText(loadingText);
		break;
		}
	}
	/**
	 * 表头逐步回弹后进入刷新状态
	 * @param currentYCoodinate
	 */
	private void moveListView(final float currentYCoodinate)
	{
		// The Handler binds to the calling thread's Looper, here the UI thread that delivers touch
		// events.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// padding was set from getTopPadding() during field initialization, when every
				// input was 0, so it starts at 0. Each tick subtracts movePixel and clamps at 0,
				// so the first tick already reaches 0, opens the header fully and enters LOADING.
				padding -= movePixel;
				if (padding <= 0)
					padding = 0;
				headerView.setPadding(0, padding, 0, 0);
				if (padding > 0)
				{
					handler.postDelayed(this, sleepTime);
				} else
				{
					// updateState runs before the listener, so the header already shows the
					// loading state when the listener's refresh begins.
					updateState(State.LOADING);
					if(onStateChangeListener != null) {
						onStateChangeListener.stateChanged(ElsTbcListView.this, State.LOADING);
					}
				}
			}
		}, sleepTime);
	}
	public OnStateChangeListener getOnStateChangeListener() {
		return onStateChangeListener;
	}

	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}
	/**
	 * 下拉刷新状态变化监听器
	 * 
	 */
	public interface OnStateChangeListener {
		/**
		 * In this class it is called only when moveListView reaches LOADING.
		 */
		public void stateChanged(ElsTbcListView tbcListView, State state);
	}
	/**
	 * 状态枚举：刷新完成、下拉中、准备刷新、刷新、取消
	 *
	 */
	public enum State {
		/**刷新完成**/
		DONE,
		/**下拉中**/
		PULL_DOWN_ING,
		/**准备刷新**/
		RELEASE,
		/**刷新**/
		LOADING, 
		/**取消**/
		CANCEL
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPullDownMaxHeight() {
		return pullDownMaxHeight;
	}
	public void setPullDownMaxHeight(int pullDownMaxHeight) {
		this.pullDownMaxHeight = pullDownMaxHeight;
	}
	public Drawable getArrowTopImg() {
		return arrowUpImg;
	}
	public void setArrowTopImg(Drawable arrowTopImg) {
		this.arrowUpImg = arrowTopImg;
	}
	public Drawable getArrowDownImg() {
		return arrowDownImg;
	}
	public void setArrowDownImg(Drawable arrowDownImg) {
		this.arrowDownImg = arrowDownImg;
	}
	public Drawable getLoadingImg() {
		return loadingImg;
	}
	public void setLoadingImg(Drawable loadingImg) {
		this.loadingImg = loadingImg;
	}
	@Override
	public View getEmptyView() {
		return emptyView;
	}
	/**
	 * Only stores the view in the field. ListView's own setEmptyView isn't called, so the list
	 * doesn't switch this view's visibility itself.
	 */
	@Override
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
	public View getDefalutEmptyView() {
		return defaultEmptyView;
	}
	public void setDefalutEmptyView(View defaultEmptyView) {
		this.defaultEmptyView = defaultEmptyView;
	}
	public String getLoadingText() {
		return loadingText;
	}
	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}
	public boolean isPullDownRefreshAble() {
		return pullDownRefreshAble;
	}
	public void setPullDownRefreshAble(boolean pullDownRefreshAble) {
		this.pullDownRefreshAble = pullDownRefreshAble;
	}
	
}
