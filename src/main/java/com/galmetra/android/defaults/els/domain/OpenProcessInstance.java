package com.galmetra.android.defaults.els.domain;

/**
 * 报名审批流程: the approval of a course application, with the approver's reason.
 */
public class OpenProcessInstance {

    private String userName;
    /**
     * A primitive, so it reads 0 when the value is never set.
     */
    private long approveTime;
    private String approveReason;
    /** whether the reason is still to be shown to the applicant */
    private boolean readReason;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    public String getApproveReason() {
        return approveReason;
    }

    public void setApproveReason(String approveReason) {
        this.approveReason = approveReason;
    }

    /**
     * Named isReadReason, so bean-style mappers see the property as readReason.
     */
    public boolean isReadReason() {
        return readReason;
    }

    public void setReadReason(boolean readReason) {
        this.readReason = readReason;
    }
}
