/*
 * Draws a bitmap centred in its bounds and, between start() and stop(), spins it with an endless
 * linear ValueAnimator that turns a full circle each second. Each animation frame stores the angle
 * in mRotation and invalidates both this drawable and the parent TbcSwipeRefreshLayout. draw()
 * then rotates the canvas about the bounds centre before painting. Alpha and colour filter go
 * through the shared Paint, and nothing is drawn until setBitmap() supplies an image.
 */
package com.galmetra.android.defaults.dis.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 下拉刷新的进度图标：居中画一张图片，刷新时不停旋转.
 */
public class DisProgressDrawable extends Drawable implements Animatable {

    /** 转一圈的时间 */
    private static final long ROTATE_DURATION = 1000;
    /** 默认大小（dp） */
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final TbcSwipeRefreshLayout mParent;
    private final int mDefaultSize;
    private Bitmap mBitmap;
    private float mRotation;
    private ValueAnimator mAnimator;

    public DisProgressDrawable(Context context, TbcSwipeRefreshLayout parent) {
        this.mParent = parent;
        // Converts the 40 dp default to pixels with rounding; at density 2.75 this gives (int)(110
        // + 0.5) = 110, which is returned as both the intrinsic width and height.
        this.mDefaultSize = (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        invalidateSelf();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        // Taking the smaller side keeps the image square inside non-square bounds; empty bounds
        // draw nothing.
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        // 图片占圆形区域的一半大小
        float half = size / 4f;
        // For bounds 120×100, size is 100 and half is 25, so the bitmap fills a 50×50 square
        // centred at (60, 50).
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // save/restore keep the rotation from carrying over to whatever the canvas draws after
        // this drawable.
        canvas.save();
        canvas.rotate(mRotation, cx, cy);
        canvas.drawBitmap(mBitmap, null, new RectF(cx - half, cy - half, cx + half, cy + half), mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDefaultSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDefaultSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // This guard keeps a second start() from stacking another animator on the running one.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(ROTATE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
                // The parent is invalidated as well, so the layout hosting the drawable redraws on
                // each frame.
                if (mParent != null) {
                    mParent.invalidate();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting the angle makes the next draw show the image upright after stopping.
        mRotation = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }
}
