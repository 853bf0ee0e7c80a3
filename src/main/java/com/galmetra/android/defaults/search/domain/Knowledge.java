package com.galmetra.android.defaults.search.domain;

import java.io.Serializable;

/**
 * 搜索结果中的知识.
 */
public class Knowledge implements Serializable {

    /**
     * Fixed at 1 for Serializable. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 知识id */
    private String knowledgeId;
    /** 知识名称 */
    private String knowledgeName;
    /** 封面地址 */
    private String coverUrl;
    /** 文件类型，例如 doc、pdf、mp4 */
    private String fileType;
    /** 分类名称 */
    private String categoryName;
    /** 上传者 */
    private String userName;
    /** 平均评分 */
    private Double avgPoint;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Boxed, so it can be null when no rating is set. Check before unboxing into a double, which
     * would throw NullPointerException.
     */
    public Double getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(Double avgPoint) {
        this.avgPoint = avgPoint;
    }
}
