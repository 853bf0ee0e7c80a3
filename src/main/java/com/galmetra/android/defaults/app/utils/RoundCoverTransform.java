/*
 * Glide transformation that center-crops the loaded bitmap to a fixed cover size and then draws it
 * with rounded corners into a second bitmap. Both bitmaps come from Glide's BitmapPool, and any
 * intermediate one goes back to it. getId puts all three settings into the cache key.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 封面变换：按封面宽高比居中裁剪到 coverWidth × coverHeight，再切出圆角
 */
public class RoundCoverTransform extends BitmapTransformation {

    private final int cornerRadius;
    private final int coverWidth;
    private final int coverHeight;

    /**
     * @param context      上下文
     * @param cornerRadius 圆角半径（像素）
     * @param coverWidth   封面宽度（像素）
     * @param coverHeight  封面高度（像素）
     */
    public RoundCoverTransform(Context context, int cornerRadius, int coverWidth, int coverHeight) {
        super(context);
        // A negative radius becomes 0, which draws square corners.
        this.cornerRadius = Math.max(0, cornerRadius);
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The configured cover size wins, otherwise Glide's target size: coverWidth 0 with
        // outWidth 300 gives 300. If either side is still not positive, the source bitmap's own
        // size is used.
        int width = coverWidth > 0 ? coverWidth : outWidth;
        int height = coverHeight > 0 ? coverHeight : outHeight;
        if (width <= 0 || height <= 0) {
            width = toTransform.getWidth();
            height = toTransform.getHeight();
        }
        // The pooled bitmap may be null; centerCrop then allocates its own, or returns the source
        // unchanged when it already has the requested size.
        Bitmap recycled = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, width, height);
        // When centerCrop did not use the pooled bitmap, it is handed back to the pool, and it is
        // recycled only if the pool refuses it.
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Pooled bitmaps keep old pixels, so clearing to transparent keeps the area outside the
        // rounded corners empty.
        result.eraseColor(android.graphics.Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints cropped inside the rounded rectangle; since cropped has exactly width
        // × height pixels, CLAMP never stretches an edge into view.
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        // The source bitmap belongs to Glide's caller, so only a separate crop is returned to the
        // pool or recycled.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so each combination of radius and size is cached
        // separately.
        return "RoundCoverTransform(" + cornerRadius + "," + coverWidth + "," + coverHeight + ")";
    }
}
