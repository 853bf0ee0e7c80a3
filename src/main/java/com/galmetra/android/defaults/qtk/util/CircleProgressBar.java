/*
 * Draws a ring and, on top of it, an arc whose sweep is progress/max of 360 degrees. setMax and
 * setProgress clamp their values so that progress stays within 0..max, and each triggers a redraw.
 * onMeasure forces a square size, so the oval drawn in onDraw is a circle when the padding is
 * equal on all sides.
 */
package com.galmetra.android.defaults.qtk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按 progress/max 画出进度弧（从12点方向顺时针）。
 * The maximum defaults to 100, so a plain percentage can be set as the progress.
 */
public class CircleProgressBar extends View {

    /**
     * Used when the parent leaves the size open, as with wrap_content: 40 dp is 120 px at density
     * 3.
     */
    private static final int DEFAULT_SIZE_DP = 40;
    private static final int RING_WIDTH_DP = 3;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    private int mMax = 100;
    private int mProgress = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share this width, so the arc exactly covers the grey ring beneath it.
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(ringWidth);
        mRingPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        // Round caps extend the arc slightly past both ends, so even a small progress shows as a
        // dot.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#F5A623"));
    }

    public int getMax() {
        return mMax;
    }

    /**
     * 设置最大值，小于0时按0处理
     */
    public synchronized void setMax(int max) {
        // Lowering max pulls progress down with it; for example, progress 80 followed by
        // setMax(50) leaves a progress of 50.
        mMax = Math.max(0, max);
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度，限制在0到max之间
     */
    public synchronized void setProgress(int progress) {
        // With max 100, for example, -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // The smaller side wins, so the view is always square.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half its width keeps the whole stroke
        // inside the view.
        float inset = mRingPaint.getStrokeWidth() / 2;
        mArcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mArcBounds, mRingPaint);
        // Skipped at zero progress, and when max is 0, since the sweep would divide by it.
        if (mMax > 0 && mProgress > 0) {
            float sweep = 360f * mProgress / mMax;
            // -90 starts the arc at 12 o'clock; progress 25 of 100 sweeps 90 degrees clockwise to
            // 3 o'clock.
            canvas.drawArc(mArcBounds, -90, sweep, false, mProgressPaint);
        }
    }
}
