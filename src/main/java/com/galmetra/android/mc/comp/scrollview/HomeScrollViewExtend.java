/*
 * A ScrollView that forwards each scroll-position change to one optional ScrollViewListener,
 * passing itself with the new and old offsets. The listener is set with setScrollViewListener; a
 * later call replaces it, and null turns forwarding off.
 */
package com.galmetra.android.mc.comp.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * <p>
 *      首页使用的 ScrollView：把滚动位置的变化通知给 ScrollViewListener
 * </p>
 */
public class HomeScrollViewExtend extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public HomeScrollViewExtend(Context context) {
		super(context);
	}

	public HomeScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeScrollViewExtend(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass handling runs before the listener is told, so ScrollView's own reaction
		// to the scroll is kept.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 滚动监听
	 */
	public interface ScrollViewListener {
		void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
	}
}
