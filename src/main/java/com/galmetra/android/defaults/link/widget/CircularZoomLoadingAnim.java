package com.galmetra.android.defaults.link.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 呼叫中的加载动画: three dots in a row that grow and shrink one after another, over and over,
 * from {@link #startAnim()} until {@link #stopAnim()} or the view is detached.
 */
public class CircularZoomLoadingAnim extends View {

    private static final int DOT_COUNT = 3;
    /**
     * One full grow-and-shrink cycle takes 1200 ms.
     */
    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public CircularZoomLoadingAnim(Context context) {
        super(context);
        init();
    }

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnim() {
        // Stopping first keeps repeated starts from leaving two endless animators running.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Reset so the dots redraw at their resting sizes after stopping.
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped on detach to stop it invalidating a view
        // that is no longer shown.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / (float) DOT_COUNT;
        // 80% of half the smaller of slot and height, e.g. a 90 × 20 view gives a slot of 30 and a
        // max radius of 8.
        float maxRadius = Math.min(slot, height) / 2f * 0.8f;
        float cy = height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 每个点相位错开三分之一周期
            float phase = (progress + 1f - i / (float) DOT_COUNT) % 1f;
            // Triangle wave 0 to 1 to 0, so the radius swings between 30% and 100% of the maximum.
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            float radius = maxRadius * (0.3f + 0.7f * scale);
            canvas.drawCircle(slot * i + slot / 2f, cy, radius, paint);
        }
    }
}
