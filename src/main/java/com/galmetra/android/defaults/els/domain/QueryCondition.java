package com.galmetra.android.defaults.els.domain;

/**
 * 课程查询条件: the filter sent with course list and search requests.
 */
public class QueryCondition {

    /**
     * Both fields are null until set.
     */
    private String categoryId;
    private String terminal;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
