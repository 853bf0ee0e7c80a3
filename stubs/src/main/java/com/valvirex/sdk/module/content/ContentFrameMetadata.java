// Stand-in for the call SDK's ContentFrameMetadata: written from this app's calls, not the SDK.
package com.valvirex.sdk.module.content;

import java.util.List;

/**
 * Metadata of one content frame (read by Gson): its sequence number, the full picture size, the
 * slice grid and the jpg entry of each slice that this frame carries.
 */
public class ContentFrameMetadata {

    private long seq;
    private int width;
    private int height;
    private int rows;
    private int cols;
    private List<Slice> slices;

    public long getSeq() {
        return seq;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public List<Slice> getSlices() {
        return slices;
    }

    /**
     * One slice: the zip entry name of its jpg and its cell in the grid.
     */
    public static class Slice {
        private String name;
        private int row;
        private int col;

        public String getName() {
            return name;
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }

        @Override
        public String toString() {
            return "Slice{name=" + name + ", row=" + row + ", col=" + col + "}";
        }
    }

    @Override
    public String toString() {
        return "ContentFrameMetadata{seq=" + seq + ", width=" + width + ", height=" + height + ", rows=" + rows
                + ", cols=" + cols + ", slices=" + slices + "}";
    }
}
