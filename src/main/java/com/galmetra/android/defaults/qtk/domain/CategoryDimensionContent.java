package com.galmetra.android.defaults.qtk.domain;

/**
 * One content (tag) of a category dimension; the square filters albums by
 * "dimensionId:dimensionContent".
 */
public class CategoryDimensionContent {

    /**
     * The tag text; the grid adapter also compares it with the selected id to decide the
     * highlight.
     */
    private String dimensionContent;

    public String getDimensionContent() {
        return dimensionContent;
    }

    public void setDimensionContent(String dimensionContent) {
        this.dimensionContent = dimensionContent;
    }
}
