/*
 * Shows headline titles one at a time in a ViewFlipper. Each title slides up and out while the
 * next slides in from below, and the titles advance every three seconds. setData replaces the
 * items and restarts the timer. A main-looper Handler reposts one Runnable that calls showNext,
 * and the mIsFlipping flag keeps startFlipping from posting it twice when both setData and
 * attaching to the window start it. Flipping runs only with two or more items and stops on detach.
 * Tapping a title passes that title's DailyHeadline to the listener, if one is set.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页每日头条滚动控件：头条标题一条一条向上滚动，点击当前标题回调监听.
 */
public class HomeHeadlineScrollTopView extends FrameLayout {

    /** 每条停留时间 */
    private static final long FLIP_INTERVAL = 3000;
    /** 滚动动画时间 */
    private static final long ANIM_DURATION = 500;

    private ViewFlipper mViewFlipper;
    private final List<DailyHeadline> mData = new ArrayList<>();
    private OnAdapterClickListener<DailyHeadline> mClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a flip is posted and cleared by stopFlipping. It prevents a second chain of
     * mFlipRunnable from being queued, which would advance the flipper twice per interval.
     */
    private boolean mIsFlipping = false;

    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            // With one item or none, the chain ends here without reposting.
            if (mData.size() > 1) {
                mViewFlipper.showNext();
                // Reposts itself, so each wait of FLIP_INTERVAL is measured after a showNext.
                // ViewFlipper wraps from the last child back to the first.
                mHandler.postDelayed(this, FLIP_INTERVAL);
            }
        }
    };

    /**
     * 条目点击监听.
     *
     * @param <T> 条目数据类型
     */
    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View v, T t);
    }

    public HomeHeadlineScrollTopView(Context context) {
        this(context, null);
    }

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewFlipper = new ViewFlipper(context);
        addView(mViewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The incoming view starts one own height below (Y delta 1) and ends in place. The
        // outgoing view moves from its place to one height above (-1), which together give an
        // upward scroll.
        Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        inAnimation.setDuration(ANIM_DURATION);
        Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        outAnimation.setDuration(ANIM_DURATION);
        mViewFlipper.setInAnimation(inAnimation);
        mViewFlipper.setOutAnimation(outAnimation);
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * 设置头条数据并开始滚动（多于一条时）.
     */
    public void setData(List<DailyHeadline> headlines) {
        // Stops first so the old timer cannot flip children that are being rebuilt, and so that
        // the mIsFlipping guard lets startFlipping post afresh.
        stopFlipping();
        mData.clear();
        if (headlines != null) {
            mData.addAll(headlines);
        }
        // Children are rebuilt in list order, so child index i shows mData.get(i).
        mViewFlipper.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            mViewFlipper.addView(createItemView(mData.get(i)));
        }
        startFlipping();
    }

    /**
     * The click handler captures the headline itself rather than an index, and reads
     * mClickListener at click time, so a listener set after setData still receives clicks.
     */
    private View createItemView(final DailyHeadline headline) {
        TextView titleTv = new TextView(getContext());
        titleTv.setText(headline.getTitle());
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
        titleTv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onAdapterClick(v, headline);
                }
            }
        });
        return titleTv;
    }

    private void startFlipping() {
        if (!mIsFlipping && mData.size() > 1) {
            mIsFlipping = true;
            mHandler.postDelayed(mFlipRunnable, FLIP_INTERVAL);
        }
    }

    private void stopFlipping() {
        mIsFlipping = false;
        mHandler.removeCallbacks(mFlipRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts flipping when the view is attached to a window again, since detaching removed
        // the pending flip.
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback here keeps the main-thread Handler from flipping a view that is no
        // longer attached.
        stopFlipping();
        super.onDetachedFromWindow();
    }
}
