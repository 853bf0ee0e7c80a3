/*
 * Sets its height from the width it is given and a width-to-height ratio. setRatio triggers a new
 * layout pass, and onMeasure applies the ratio when the width is known. It falls back to normal
 * ImageView measuring when the width is unspecified or zero.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 固定宽高比的图片: the height follows the measured width at the set ratio (16:9 unless changed),
 * so posters keep their shape in any list width.
 */
public class RatioImageView extends ImageView {

    /**
     * Width divided by height; 16:9 gives about 1.78.
     */
    private float mRatio = 16f / 9f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio 宽/高，大于0
     */
    public void setRatio(float ratio) {
        // Non-positive ratios are ignored, and an unchanged ratio skips the relayout.
        if (ratio > 0 && ratio != mRatio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width the ratio cannot be applied, so ImageView measures as usual.
        if (widthMode == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height is rounded to the nearest pixel, and heightMeasureSpec is not consulted. At
        // width 720 and 16:9, 720 / 1.7778 + 0.5 gives 405.
        int height = (int) (width / mRatio + 0.5f);
        setMeasuredDimension(width, height);
    }
}
