/*
 * Carries one downloaded knowledge document as a plain bean. Descriptive data (code, name,
 * category, type, rating, collect and auth flags, cover) sits next to download state (task id,
 * local path, total and downloaded sizes, download time and status). Every field is a reference or
 * boxed type with a plain getter and setter, so any of them can be null, and nothing is computed
 * or checked here. All fields are String, boxed numbers, Boolean or Date, each of which is
 * serializable, so the whole object can pass through Java serialization.
 */
package com.galmetra.android.defaults.app.mapper;

import java.util.Date;

/**
 * 下载的知识文档, kept in the KNOWLEDGE_INFO table (see KnowledgeInfoDao) keyed by knowledge id.
 */
public class KnowledgeInfo implements java.io.Serializable {

    /** 知识ID */
    private String knowledgeId;
    /** 用户ID */
    private String userId;
    /** 下载任务ID */
    private Integer downloadId;
    /** 知识编码 */
    private String knowledgeCode;
    /** 知识名称 */
    private String knowledgeName;
    /** 分类名称 */
    private String categoryName;
    /** 知识类型（如 VIDEO、AUDIO） */
    private String knowledgeType;
    /** 文件类型 */
    private String fileType;
    /** 平均评分 */
    private Float avgPoint;
    /** 上传人（KnowledgeInfoDao stores it as a number） */
    private Float userName;
    /** 是否收藏 */
    private Boolean collect;
    /** 文件地址 */
    private String fileUrl;
    /** 本地文件路径 */
    private String fileLocalPath;
    /** 文件大小（字节） */
    private Long fileSize;
    /** 下载设置 */
    private String downloadSetting;
    /** 已下载大小（字节） */
    private Long fileDownloadSize;
    /** 下载时间 */
    private Date downloadTime;
    /** 下载状态 */
    private Byte status;
    /** 是否有权限 */
    private Boolean auth;
    /** 封面地址 */
    private String coverPath;
    /** 创建时间（毫秒） */
    private Long createTime;

    /**
     * No-argument constructor for code that fills the object through its setters.
     */
    public KnowledgeInfo() {
    }

    /**
     * Key-only instance: all other fields, the download state included, start as null.
     */
    public KnowledgeInfo(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * Takes all 21 fields in declaration order, knowledgeId to createTime. Many neighbouring
     * arguments share a type, such as avgPoint and userName as Floats and several Strings and
     * Longs, so swapped arguments still compile and must be checked by position.
     */
    public KnowledgeInfo(String knowledgeId, String userId, Integer downloadId, String knowledgeCode, String knowledgeName, String categoryName, String knowledgeType, String fileType, Float avgPoint, Float userName, Boolean collect, String fileUrl, String fileLocalPath, Long fileSize, String downloadSetting, Long fileDownloadSize, Date downloadTime, Byte status, Boolean auth, String coverPath, Long createTime) {
        this.knowledgeId = knowledgeId;
        this.userId = userId;
        this.downloadId = downloadId;
        this.knowledgeCode = knowledgeCode;
        this.knowledgeName = knowledgeName;
        this.categoryName = categoryName;
        this.knowledgeType = knowledgeType;
        this.fileType = fileType;
        this.avgPoint = avgPoint;
        this.userName = userName;
        this.collect = collect;
        this.fileUrl = fileUrl;
        this.fileLocalPath = fileLocalPath;
        this.fileSize = fileSize;
        this.downloadSetting = downloadSetting;
        this.fileDownloadSize = fileDownloadSize;
        this.downloadTime = downloadTime;
        this.status = status;
        this.auth = auth;
        this.coverPath = coverPath;
        this.createTime = createTime;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Float getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(Float avgPoint) {
        this.avgPoint = avgPoint;
    }

    public Float getUserName() {
        return userName;
    }

    public void setUserName(Float userName) {
        this.userName = userName;
    }

    public Boolean getCollect() {
        // Boxed Boolean: unboxing a null collect or auth flag in a condition throws
        // NullPointerException, unlike MobileApp.getSingleSignOn, which maps null to false.
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public Long getFileSize() {
        // Both sizes are Longs, so files beyond Integer's limit of about 2.1 billion bytes still
        // fit.
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadSetting() {
        return downloadSetting;
    }

    public void setDownloadSetting(String downloadSetting) {
        this.downloadSetting = downloadSetting;
    }

    public Long getFileDownloadSize() {
        return fileDownloadSize;
    }

    public void setFileDownloadSize(Long fileDownloadSize) {
        this.fileDownloadSize = fileDownloadSize;
    }

    public Date getDownloadTime() {
        // Returns the stored Date object itself, not a copy, so a caller changing it also changes
        // this entity; the setter likewise keeps the caller's object.
        return downloadTime;
    }

    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    public Byte getStatus() {
        // A Byte holds -128 to 127; null means no status has been set.
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Boolean getAuth() {
        return auth;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Long getCreateTime() {
        // createTime is a Long count of milliseconds, while downloadTime is held as a Date;
        // converting between them takes new Date(ms) or getTime().
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
