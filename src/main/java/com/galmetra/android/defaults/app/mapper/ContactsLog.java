/*
 * Holds one user's contact-list load time as a plain Serializable bean; ContactsLogDao builds it
 * through the two-argument constructor and writes it back field by field, so userId is the row key
 * and a null lastUpdateTime stays NULL in the column.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 联系人更新记录: when a user last loaded the whole contact list (CONTACTS_LOG table).
 */
public class ContactsLog implements java.io.Serializable {

    /** 当前用户ID */
    private String userId;
    /** 最后一次全量加载联系人的时间（毫秒） */
    private Long lastUpdateTime;

    public ContactsLog() {
    }

    public ContactsLog(String userId) {
        this.userId = userId;
    }

    public ContactsLog(String userId, Long lastUpdateTime) {
        this.userId = userId;
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
