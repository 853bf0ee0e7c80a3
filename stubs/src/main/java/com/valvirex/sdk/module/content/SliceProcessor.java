// Stand-in for the call SDK's SliceProcessor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps the slice grid of the shared content. Each frame replaces the slices it carries; the grid
 * starts over when the frame's grid size changes. The grid is complete once every cell has a
 * bitmap.
 */
public class SliceProcessor {

    private Bitmap[][] slices = new Bitmap[0][0];

    /**
     * Decodes the frame's slices into the grid.
     *
     * @return false when a listed slice is missing, undecodable or outside the grid
     */
    public boolean process(ContentFrame frame) {
        FrameMetadataWrapper metadata = frame.getMetadata();
        if (metadata == null) {
            return false;
        }
        int rows = metadata.getRows();
        int cols = metadata.getCols();
        if (rows <= 0 || cols <= 0) {
            return false;
        }
        if (slices.length != rows || slices[0].length != cols) {
            slices = new Bitmap[rows][cols];
        }
        for (ContentFrameMetadata.Slice slice : metadata.getSlices()) {
            if (slice.getRow() < 0 || slice.getRow() >= rows || slice.getCol() < 0 || slice.getCol() >= cols) {
                return false;
            }
            byte[] data = frame.getImages().get(slice.getName());
            if (data == null) {
                return false;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return false;
            }
            slices[slice.getRow()][slice.getCol()] = bitmap;
        }
        return true;
    }

    public boolean isComplete() {
        if (slices.length == 0) {
            return false;
        }
        for (Bitmap[] row : slices) {
            for (Bitmap cell : row) {
                if (cell == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public Bitmap[][] getSlices() {
        return slices;
    }
}
