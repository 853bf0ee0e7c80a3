package com.galmetra.android.defaults.els.constants;

import java.io.Serializable;
import java.util.List;

/**
 * 课程类目: a course category with its child categories, as a tree (getCourseCategory returns the root).
 */
public class ElsCategory implements Serializable {

    private String categoryId;
    private String categoryName;
    /** null for a leaf */
    private List<ElsCategory> childCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ElsCategory> getChildCategories() {
        return childCategories;
    }

    public void setChildCategories(List<ElsCategory> childCategories) {
        this.childCategories = childCategories;
    }
}
