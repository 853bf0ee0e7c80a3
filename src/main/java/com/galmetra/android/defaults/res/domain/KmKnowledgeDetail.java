/*
 * A serializable holder for one knowledge item, with string fields for id, name, type, stored file
 * name and image path, and long fields for view count and creation time. All fields are read and
 * written through plain accessors with no checks. The longs default to 0 and the strings to null
 * until they are set.
 */
package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * 资源首页"最新知识"条目.
 */
public class KmKnowledgeDetail implements Serializable {

    /**
     * Fixed, so serialized instances stay compatible while the set of fields is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** 知识id */
    private String knowledgeId;
    /** 知识名称 */
    private String knowledgeName;
    /** 知识类型：DOC / PIC / VIDEO / AUDIO / ONLINE... */
    private String knowledgeType;
    /** 存储的文件名（含扩展名） */
    private String storedFileName;
    /** 标题图片地址 */
    private String titleImgagePath;
    /** 浏览次数 */
    private long viewCnt;
    /** 创建时间（毫秒） */
    private long createTime;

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

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getStoredFileName() {
        return storedFileName;
    }

    public void setStoredFileName(String storedFileName) {
        this.storedFileName = storedFileName;
    }

    public String getTitleImgagePath() {
        return titleImgagePath;
    }

    public void setTitleImgagePath(String titleImgagePath) {
        this.titleImgagePath = titleImgagePath;
    }

    public long getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(long viewCnt) {
        this.viewCnt = viewCnt;
    }

    /**
     * Milliseconds kept in a long; an int would overflow after about 24.8 days.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
