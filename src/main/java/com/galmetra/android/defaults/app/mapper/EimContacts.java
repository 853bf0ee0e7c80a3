/*
 * Holds one contact's id, name, avatar URL and pinyin, plus a selected flag kept only in memory.
 * The four-argument constructor sets the stored fields and leaves selected at false, so a newly
 * built contact always starts unselected.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 通讯录联系人, cached in the EIM_CONTACTS table keyed by user id.
 * selected is a view state only and has no column.
 */
public class EimContacts implements java.io.Serializable {

    /** 用户ID */
    private String userId;
    /** 用户姓名 */
    private String userName;
    /** 头像地址 */
    private String faceUrl;
    /** 姓名拼音（用于排序和索引） */
    private String pinyin;

    /** 是否被选中（不保存到数据库） */
    private boolean selected;

    public EimContacts() {
    }

    public EimContacts(String userId) {
        this.userId = userId;
    }

    public EimContacts(String userId, String userName, String faceUrl, String pinyin) {
        this.userId = userId;
        this.userName = userName;
        this.faceUrl = faceUrl;
        this.pinyin = pinyin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /**
     * pinyin is returned exactly as it was set, and nothing in this class derives it from
     * userName.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Reads a primitive flag, so it is false, never null, for a contact that was never marked.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
