package com.galmetra.android.defaults.km.domain;

import java.io.Serializable;

/**
 * A knowledge item as the server describes it: name, type, file and cover, and who shared it.
 */
public class KmKnowledgeDetail implements Serializable {

    /**
     * The same id that KmService requests take as their knowledgeId query parameter.
     */
    private String knowledgeId;
    private String knowledgeName;
    /** DOC, PIC, VIDEO, AUDIO or an ONLINE kind. */
    private String knowledgeType;
    /** File extension such as "PDF"; used to build the local file name, so it should not be null. */
    private String fileType;
    /**
     * No setter checks its input. Every field may be null as far as this class goes, including
     * when built from a local record.
     */
    private String fileUrl;
    /**
     * KnowledgePresenter.toDetail does not set this, so it stays null on a detail rebuilt from the
     * local download record.
     */
    private String storedFileName;
    private String coverPath;
    /** The author, who earns coins when someone else downloads the item. */
    private String userId;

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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStoredFileName() {
        return storedFileName;
    }

    public void setStoredFileName(String storedFileName) {
        this.storedFileName = storedFileName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
