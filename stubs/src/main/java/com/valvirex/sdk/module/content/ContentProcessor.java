// Stand-in for the call SDK's ContentProcessor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Joins the slice grid of a content frame into one picture. Cells are placed row by row; the
 * picture is as wide as the widest row and as tall as the rows together.
 */
public class ContentProcessor {

    private Bitmap bitmap;

    public void update(ContentFrame frame, Bitmap[][] slices) {
        if (slices == null || slices.length == 0) {
            return;
        }
        int width = 0;
        int height = 0;
        for (Bitmap[] row : slices) {
            int rowWidth = 0;
            int rowHeight = 0;
            for (Bitmap cell : row) {
                if (cell != null) {
                    rowWidth += cell.getWidth();
                    rowHeight = Math.max(rowHeight, cell.getHeight());
                }
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        int top = 0;
        for (Bitmap[] row : slices) {
            int left = 0;
            int rowHeight = 0;
            for (Bitmap cell : row) {
                if (cell != null) {
                    canvas.drawBitmap(cell, left, top, null);
                    left += cell.getWidth();
                    rowHeight = Math.max(rowHeight, cell.getHeight());
                }
            }
            top += rowHeight;
        }
    }

    /** @return the joined picture of the last frame, or null before the first one */
    public Bitmap getBitmapData() {
        return bitmap;
    }
}
