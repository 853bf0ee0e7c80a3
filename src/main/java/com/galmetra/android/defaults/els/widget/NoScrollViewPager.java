package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, so pages only change through setCurrentItem (the
 * test screens move on with their own buttons).
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Off by default, so the pager swipes like a plain ViewPager until setNoScroll(true) is
     * called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: touches no longer turn the page.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets the touch reach the page's own views instead of the pager.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Must be blocked along with onTouchEvent; otherwise the pager could still intercept a
        // drag and take it away from the page's child views.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
