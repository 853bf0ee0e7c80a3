/*
 * Lays out a content child at full width with the menu children in a row to its right, and reveals
 * the menu by scrolling the whole group horizontally between 0 and the summed menu width. A
 * horizontal drag is detected in onInterceptTouchEvent or onTouchEvent and tracked in scrollX; on
 * release it settles open or closed through a ValueAnimator. The static sViewCache holds the one
 * open instance. Expanding sets it, and closing or detaching clears it only when it points at this
 * instance. A touch-down on another instance closes the cached one first.
 */
package com.galmetra.android.defaults.dis.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 左滑显示菜单的条目布局（提醒消息列表用）.
 * <p>
 * The first child is the content and fills the width; the other children are the menu, laid out to
 * the right of the content and revealed by swiping left. Only one layout is open at a time:
 * {@link #getViewCache()} returns the open one so that a touch elsewhere can close it.
 */
public class DisSwipeMessageLayout extends ViewGroup {

    private static final long ANIM_DURATION = 200;

    /** 当前展开的条目 */
    private static DisSwipeMessageLayout sViewCache;

    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsDragging;
    private ValueAnimator mAnimator;

    public DisSwipeMessageLayout(Context context) {
        this(context, null);
    }

    public DisSwipeMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisSwipeMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable, so the layout keeps receiving a gesture after ACTION_DOWN even when no child
        // consumes it.
        setClickable(true);
    }

    /**
     * 当前展开的条目，没有时为 null.
     */
    public static DisSwipeMessageLayout getViewCache() {
        return sViewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        // Reset on every pass because the menu widths are summed again below.
        mMenuWidth = 0;
        int childCount = getChildCount();
        // The first pass measures only the content child, to learn the row height.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = child.getMeasuredHeight();
            }
        }
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The second pass forces the content to the full given width and gives every
                // visible child the content's height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            } else {
                LayoutParams lp = child.getLayoutParams();
                // A menu child with a positive layout width gets exactly that width; wrap or match
                // widths are measured unconstrained, so those children take their natural size.
                int childWidthSpec = lp.width > 0
                        ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, contentHeightSpec);
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // Only the visible width is reported, so the menu sits past the right edge until the group
        // is scrolled.
        setMeasuredDimension(width, contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each visible child starts where the previous one ended, so with 1080 px of content
            // the first menu child begins at left padding plus 1080.
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mLastX = mDownX;
                mIsDragging = false;
                // Touching any other row closes the row that is currently open.
                if (sViewCache != null && sViewCache != this) {
                    sViewCache.smoothClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // Intercepts only once horizontal travel passes the touch slop and exceeds
                // vertical travel, so vertical list scrolling still reaches the parent;
                // disallowing intercept then keeps the parent list from taking the gesture.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 展开时点击内容区域只关闭菜单
                if (getScrollX() > 0 && ev.getX() + getScrollX() < getWidth()) {
                    // getX() is relative to the view, so adding scrollX gives the content
                    // coordinate. With width 1080 and the menu open at scrollX 300, a tap at x 700
                    // maps to 1000 < 1080 and closes the menu. A tap at x 900 maps to 1200 and
                    // falls through to the menu.
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX();
                // Starts a drag when the gesture reached this view without the intercept path
                // having claimed it.
                if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    // Moving the finger left lowers x, so the scroll grows. The result is clamped
                    // to [0, mMenuWidth]: with a 300 px menu at scroll 280, moving 50 px further
                    // left gives 330, which is clamped to 300.
                    int scrollX = (int) (getScrollX() + (mLastX - x));
                    scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // Settles on the nearer side: with a 300 px menu, scroll 151 opens and 150
                    // closes.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    mIsDragging = false;
                    // Consuming the release keeps a finished drag from also reaching the default
                    // click handling in super.onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 平滑展开菜单.
     */
    public void smoothExpand() {
        // Registers this row as the open one before animating, so a touch-down on another row can
        // close it.
        sViewCache = this;
        animateTo(mMenuWidth);
    }

    /**
     * 平滑关闭菜单.
     */
    public void smoothClose() {
        // Clears the shared reference only when this row owns it, so closing a row that is not
        // open keeps track of the row that is.
        if (sViewCache == this) {
            sViewCache = null;
        }
        animateTo(0);
    }

    /**
     * 立即关闭菜单（没有动画）.
     */
    public void quickClose() {
        if (sViewCache == this) {
            sViewCache = null;
        }
        cancelAnimator();
        scrollTo(0, 0);
    }

    /**
     * Cancels any running animation and starts from the current scroll, so a close that interrupts
     * an opening animation continues from where it stopped.
     */
    private void animateTo(int targetX) {
        cancelAnimator();
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the reference on end lets cancelAnimator() skip finished animators.
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resetting on detach keeps a reused row from coming back open and stops the static field
        // from holding a detached view.
        if (sViewCache == this) {
            sViewCache = null;
        }
        cancelAnimator();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
