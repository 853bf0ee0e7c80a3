package com.galmetra.android.defaults.link.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/**
 * 渐变遮罩: builds a scrim that is the base colour at the gravity edge and fades out towards the
 * opposite edge. The alpha follows a cubic curve, which looks smoother than a linear fade.
 */
public class ScrimUtil {

    private ScrimUtil() {
    }

    /**
     * @param baseColor colour (with alpha) at the gravity edge
     * @param numStops  gradient stops, at least 2
     * @param gravity   Gravity.TOP, BOTTOM, LEFT, RIGHT or a corner combination
     */
    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, final int gravity) {
        // Fewer than 2 stops become 2, so the divisor numStops - 1 is never zero.
        numStops = Math.max(numStops, 2);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        int alpha = Color.alpha(baseColor);
        for (int i = 0; i < numStops; i++) {
            // 1 at the first stop, 0 at the last
            float x = 1f - i * 1f / (numStops - 1);
            // Cubic falloff. With 5 stops, x is 1, .75, .5, .25, 0, so opacity is 1, .42, .125,
            // .016, 0; at base alpha 255 that gives 255, 107, 31, 3, 0.
            float opacity = x * x * x;
            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }

        final float x0;
        final float x1;
        final float y0;
        final float y1;
        // With no horizontal gravity, x stays fixed and the fade runs only vertically; a corner
        // combination runs diagonally.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 0;
                x1 = 1;
                break;
            case Gravity.RIGHT:
                x0 = 1;
                x1 = 0;
                break;
            default:
                x0 = 0;
                x1 = 0;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 0;
                y1 = 1;
                break;
            case Gravity.BOTTOM:
                y0 = 1;
                y1 = 0;
                break;
            default:
                y0 = 0;
                y1 = 0;
                break;
        }

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Fractions are scaled to the size passed on each resize, so the gradient follows
                // the drawable's bounds.
                return new LinearGradient(width * x0, height * y0, width * x1, height * y1,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        return paintDrawable;
    }
}
