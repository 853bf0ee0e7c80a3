/*
 * A Glide BitmapTransformation that returns a copy of the bitmap with rounded corners. transform
 * takes a same-size ARGB_8888 bitmap from Glide's pool, or creates one, and paints a rounded
 * rectangle filled by a shader over the source. The radius is in pixels, worked out once in the
 * constructor. getId puts the dp radius into Glide's cache key.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换: draws the loaded bitmap with rounded corners of the given radius in dp.
 */
public class RoundTransformation extends BitmapTransformation {

    /**
     * The radius in pixels. For example, 8dp at density 2 gives 16px.
     */
    private final float radius;
    private final int radiusDp;

    public RoundTransformation(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // The density comes from the system resources, not from the context that was passed in.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output has the source's size, not outWidth/outHeight, and ARGB_8888 so the cut
        // corners can be transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP stretches the edge pixels, but the rectangle drawn here has exactly the bitmap's
        // size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The key depends on the radius, so each dp radius gets its own cache entries; 8dp ends in
        // "8".
        return getClass().getName() + radiusDp;
    }
}
