package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 下拉刷新控件：在 SwipeRefreshLayout 的基础上可以设置刷新图标停留的位置（setEndTarget）和
 * 自定义的刷新图标（setProgressView），刷新时图标转动.
 */
public class TbcSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * 下拉刷新监听.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private Drawable mProgressDrawable;

    public TbcSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TbcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置刷新图标下拉后停留的位置（距顶部的像素）.
     */
    public void setEndTarget(int endTarget) {
        setProgressViewEndTarget(false, endTarget);
    }

    /**
     * 用自定义的图标替换默认的刷新图标.
     */
    public void setProgressView(Drawable drawable) {
        mProgressDrawable = drawable;
        ImageView circleView = findCircleView();
        if (circleView != null) {
            circleView.setImageDrawable(drawable);
        }
    }

    public Drawable getProgressView() {
        return mProgressDrawable;
    }

    /**
     * The built-in spinner view of SwipeRefreshLayout; null when it cannot be reached.
     */
    private ImageView findCircleView() {
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            field.setAccessible(true);
            Object view = field.get(this);
            return view instanceof ImageView ? (ImageView) view : null;
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startProgressAnimation();
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing) {
            startProgressAnimation();
        } else {
            stopProgressAnimation();
        }
    }

    private void startProgressAnimation() {
        if (mProgressDrawable instanceof Animatable) {
            ((Animatable) mProgressDrawable).start();
        }
    }

    private void stopProgressAnimation() {
        if (mProgressDrawable instanceof Animatable) {
            ((Animatable) mProgressDrawable).stop();
        }
    }
}
