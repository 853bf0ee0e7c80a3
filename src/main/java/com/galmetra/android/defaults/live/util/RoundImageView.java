/*
 * Clips its image while drawing and can add a border on top. onDraw builds a circle path when the
 * view is exactly square and a rounded rectangle otherwise, clips the canvas to it, and lets
 * ImageView draw inside the clip. After restoring the canvas it strokes the border along the same
 * shape, as long as the border colour is not transparent. The path, rect and paint are reused on
 * every draw.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形/圆角图片: a square view is clipped to a circle (avatars), any other shape to a rounded
 * rectangle (covers, banners). An optional border is drawn along the edge once a border colour is
 * set.
 */
public class RoundImageView extends ImageView {

    /**
     * These are allocated once and reset on each draw, so onDraw creates no objects.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornerRadius;
    private float mBorderWidth;
    /**
     * Transparent is the "no border" value tested in onDraw.
     */
    private int mBorderColor = Color.TRANSPARENT;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Defaults are a 5dp corner radius and a 2dp border, converted to pixels for this screen.
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);
    }

    public void setBorderColor(int borderColor) {
        // An unchanged colour skips the redraw.
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            mBorderPaint.setColor(borderColor);
            invalidate();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * @param radius 圆角半径(px)，仅对非正方形的图片有效
     */
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    private boolean isCircle() {
        // The shape depends on the laid-out size, so resizing a view can switch it between circle
        // and rounded rectangle.
        return getWidth() == getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and no clip path can be built, so the image is drawn
        // unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, width, height);
        mClipPath.reset();
        if (isCircle()) {
            mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Saving and restoring confines the clip to the image, so the border drawn below is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (mBorderColor != Color.TRANSPARENT) {
            // A stroke is centred on its path, so the shape is pulled in by half the stroke width
            // to keep the border inside the view. At 6px width the inset is 3px.
            float inset = mBorderWidth / 2f;
            if (isCircle()) {
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - inset, mBorderPaint);
            } else {
                // This changes mRect, which is safe because it is set again at the start of every
                // draw.
                mRect.inset(inset, inset);
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
