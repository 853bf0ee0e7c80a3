package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * <p>
 *      支持下拉刷新的ListView，带有表头、表尾及空数据提示视图
 * </p>
 * The header (arrow, progress and tip), the footer ("load more") and both empty views are built
 * in code. BaseListViewAdapter drives it through updateState, updateFooter, footerView,
 * currentState, getEmptyView and getDefalutEmptyView; a pull past pullDownMaxHeight and release
 * reports State.LOADING to the OnStateChangeListener.
 */
public class TbcListView extends ListView {

	/** 默认每页数据量 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	/** 下拉刷新的表头 **/
	private LinearLayout headerView;
	private TextView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerTip;

	/**
	 * 表尾（加载更多），updateFooter adds and removes this view directly.
	 */
	public View footerView;
	private TextView footerText;

	/** 抽象出的状态变化监听器 **/
	private OnStateChangeListener onStateChangeListener;
	/** 当前下拉刷新状态 **/
	public State currentState = State.DONE;
	/** 下拉刷新的headerView的高度 **/
	private int headerHeight;
	/** 触摸位置，startY 为0表示没有进行中的下拉 */
	private float currentY;
	private float startY;

	/** 返回的数据为空时展示的视图 **/
	private View emptyView;
	/** 默认的空数据（加载中）提示视图 **/
	private View defaultEmptyView;

	/** 设置的页面显示的数据量 */
	private int pageSize = DEFAULT_PAGE_SIZE;
	/** 触发刷新的下拉距离（像素） */
	private int pullDownMaxHeight;

	private String loadingText;

	/** 是否可以下拉刷新 */
	private boolean pullDownRefreshAble = true;

	/** 回弹时每次移动的间隔时间(毫秒) **/
	private static final int SLEEP_TIME = 35;
	/** 回弹时每次移动的像素数 **/
	private static final int MOVE_PIXEL = 25;

	public TbcListView(Context context) {
		super(context);
		init(context);
	}

	public TbcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TbcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void init(Context context) {
		pullDownMaxHeight = dp(60);
		loadingText = getResources().getString(R.string.listview_refreshing);
		initHeaderView(context);
		initFooterView(context);
		initEmptyViews(context);
	}

	private void initHeaderView(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = dp(12);
		headerView.setMinimumHeight(dp(50));

		headerArrow = new TextView(context);
		headerArrow.setText("\u2193");
		headerArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		headerArrow.setPadding(0, 0, padding, 0);
		headerView.addView(headerArrow);

		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
		progressParams.rightMargin = padding;
		headerView.addView(headerProgress, progressParams);

		headerTip = new TextView(context);
		headerTip.setText(getResources().getString(R.string.listview_pull_down_refresh));
		headerTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerView.addView(headerTip);

		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.setVisibility(View.INVISIBLE);
		addHeaderView(headerView, null, false);
	}

	private void initFooterView(Context context) {
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerText.setPadding(0, dp(12), 0, dp(12));
		footerText.setText(getResources().getString(R.string.listview_load_more));
		footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView = footer;
		addFooterView(footerView, null, false);
	}

	private void initEmptyViews(Context context) {
		TextView empty = new TextView(context);
		empty.setGravity(Gravity.CENTER);
		empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		empty.setText("暂无数据");
		emptyView = empty;

		TextView loading = new TextView(context);
		loading.setGravity(Gravity.CENTER);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setText(getResources().getString(R.string.listview_loading));
		defaultEmptyView = loading;
	}

	/**
	 * 测量时获取表头高度并隐藏表头
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerHeight == 0 && headerView != null) {
			headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerView.getMeasuredHeight();
			if (currentState == State.DONE) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
		}
	}

	/**
	 * 对下拉刷新的处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullDownRefreshAble()) {
			return super.onTouchEvent(event);
		}
		currentY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0 && currentState != State.LOADING) {
					currentState = State.DONE;
					startY = currentY;
					headerView.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getFirstVisiblePosition() == 0 && startY != 0) {
					if (currentState == State.RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
						int releasePadding = Math.max(0, getTopPadding());
						startY = 0;
						moveListView(releasePadding);
						return true;
					}
					if (currentState != State.LOADING) {
						updateState(State.CANCEL);
					}
				}
				startY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() == 0 && startY != 0 && currentState != State.LOADING) {
					if (currentY < startY) {
						updateState(State.CANCEL);
						break;
					}
					float moveDistance = currentY - startY;
					updateState(moveDistance >= pullDownMaxHeight ? State.RELEASE : State.PULL_DOWN_ING);
					return true;
				}
				break;
			default:
				break;
		}
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			Log.e(TbcListView.class.getName(), "自定义TbcListView中监听触摸事件时出错", e);
			return false;
		}
	}

	/**
	 * 更新下拉刷新状态
	 */
	public void updateState(final State state) {
		updateHeader(state);
		if (currentState != state) {
			updateView(state);
			currentState = state;
		}
	}

	/** 更新Header的padding */
	private void updateHeader(final State state) {
		switch (state) {
			case PULL_DOWN_ING:
			case RELEASE:
				headerView.setVisibility(View.VISIBLE);
				headerView.setPadding(0, getTopPadding(), 0, 0);
				break;
			case LOADING:
				headerView.setVisibility(View.VISIBLE);
				headerView.setPadding(0, 0, 0, 0);
				break;
			case DONE:
			case CANCEL:
			default:
				headerView.setPadding(0, -headerHeight, 0, 0);
				headerView.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * 设置表尾的提示文字
	 * @param tipText 提示文字
	 * @param visible true 则移除表尾，false 则在没有表尾时加上
	 */
	public void updateFooter(String tipText, boolean visible) {
		footerText.setText(tipText);
		if (visible) {
			this.removeFooterView(footerView);
		} else if (getFooterViewsCount() == 0) {
			this.addFooterView(footerView);
		}
	}

	/** 表头上边距：表头随手指移动一半的距离 */
	private int getTopPadding() {
		int f = (int) ((currentY - startY) / 2);
		return -headerHeight + f;
	}

	/** 刷新Header视图的状态 */
	private void updateView(final State state) {
		switch (state) {
			case PULL_DOWN_ING:
				headerProgress.setVisibility(View.GONE);
				headerArrow.setVisibility(View.VISIBLE);
				headerArrow.setText("\u2193");
				headerTip.setText(getResources().getString(R.string.listview_pull_down_refresh));
				break;
			case RELEASE:
				headerProgress.setVisibility(View.GONE);
				headerArrow.setVisibility(View.VISIBLE);
				headerArrow.setText("\u2191");
				headerTip.setText(getResources().getString(R.string.listview_release_refresh));
				break;
			case LOADING:
				headerArrow.setVisibility(View.GONE);
				headerProgress.setVisibility(View.VISIBLE);
				headerTip.setText(loadingText);
				break;
			default:
				headerProgress.setVisibility(View.GONE);
				headerArrow.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 表头逐步回弹后进入刷新状态，并通知监听器
	 */
	private void moveListView(final int startPadding) {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			int padding = startPadding;

			@Override
			public void run() {
				padding -= MOVE_PIXEL;
				if (padding <= 0) {
					padding = 0;
				}
				headerView.setPadding(0, padding, 0, 0);
				if (padding > 0) {
					handler.postDelayed(this, SLEEP_TIME);
				} else {
					updateState(State.LOADING);
					if (onStateChangeListener != null) {
						onStateChangeListener.stateChanged(TbcListView.this, State.LOADING);
					}
				}
			}
		}, SLEEP_TIME);
	}

	public OnStateChangeListener getOnStateChangeListener() {
		return onStateChangeListener;
	}

	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/**
	 * 下拉刷新状态变化监听器
	 */
	public interface OnStateChangeListener {
		void stateChanged(TbcListView tbcListView, State state);
	}

	/**
	 * 状态枚举：刷新完成、下拉中、准备刷新、刷新、取消
	 */
	public enum State {
		/** 刷新完成 **/
		DONE,
		/** 下拉中 **/
		PULL_DOWN_ING,
		/** 准备刷新 **/
		RELEASE,
		/** 刷新 **/
		LOADING,
		/** 取消 **/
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

	/**
	 * 数据为空时显示的视图；BaseListViewAdapter shows it as the single placeholder row, so it is
	 * only stored here and not handed to AdapterView.
	 */
	@Override
	public View getEmptyView() {
		return emptyView;
	}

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
