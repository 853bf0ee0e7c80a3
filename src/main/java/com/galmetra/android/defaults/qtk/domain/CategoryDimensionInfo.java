/*
 * Data holder for one category dimension: its id, display name and list of tag contents.
 * QtkCategoryGridViewAdapter displays contents of this type.
 */
package com.galmetra.android.defaults.qtk.domain;

import java.util.List;

/**
 * A category dimension of the audio square (e.g. education, health) with its contents (tags).
 */
public class CategoryDimensionInfo {

    private String dimensionId;
    private String dimensionName;
    /**
     * The list holds the dimension's CategoryDimensionContent tags and may be null when never set.
     */
    private List<CategoryDimensionContent> contentList;

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public List<CategoryDimensionContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<CategoryDimensionContent> contentList) {
        this.contentList = contentList;
    }
}
