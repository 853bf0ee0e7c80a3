package com.galmetra.android.defaults.link.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网络信号强度: four bars of rising height; the first "level" bars are lit (level 0 to 4).
 */
public class GpsSigntView extends View {

    private static final int BAR_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with all four bars lit until setLevel is called.
     */
    private int level = BAR_COUNT;

    public GpsSigntView(Context context) {
        super(context);
    }

    public GpsSigntView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        // Clamped to 0..4 (e.g. -1 gives 0, 7 gives 4); it redraws only when the level changes.
        int newLevel = Math.max(0, Math.min(BAR_COUNT, level));
        if (newLevel != this.level) {
            this.level = newLevel;
            invalidate();
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bar gets a quarter of the inner width and fills three quarters of it. For width 40
        // the slot is 10, so bars are 7.5 wide, and heights are 25%, 50%, 75% and 100%.
        float slot = width / (float) BAR_COUNT;
        float gap = slot / 4f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float barHeight = height * (i + 1) / (float) BAR_COUNT;
            float left = getPaddingLeft() + i * slot;
            float bottom = getPaddingTop() + height;
            // 信号差(1格)红色，其余白色；未点亮的格子半透明
            if (i < level) {
                // When only one bar is lit it is drawn red.
                paint.setColor(level <= 1 ? Color.RED : Color.WHITE);
            } else {
                paint.setColor(Color.argb(80, 255, 255, 255));
            }
            canvas.drawRect(left, bottom - barHeight, left + slot - gap, bottom, paint);
        }
    }
}
