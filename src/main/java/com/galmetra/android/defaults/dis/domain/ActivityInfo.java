/*
 * Serializable holder of two string filters, status and sort order, used to query a user's
 * activities. Both are null until their setters run.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 我参加的活动查询条件.
 */
public class ActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 活动状态 */
    private String status;
    /** 排序方式 */
    private String orderType;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
