/*
 * Serializable holder for one online activity project, as returned in the list from OemService.
 * OemUtil reads its user status, project status and millisecond start and end times to derive a
 * display state.
 */
package com.galmetra.android.defaults.oem.domain;

import java.io.Serializable;

/**
 * 在线活动项目信息.
 */
public class OemInfo implements Serializable {

    /**
     * This serial version is fixed, so serialized instances stay compatible while the value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** 项目id */
    private String projectId;
    /** 项目名称 */
    private String projectName;
    /** 开始时间（毫秒） */
    private long startTime;
    /** 结束时间（毫秒），0 表示不限结束时间 */
    private long endTime;
    /** 用户在项目中的状态，例如 ACCOMPLISH */
    private String userStatus;
    /** 项目状态，例如 NOT_START / ONGOING / FINISHED */
    private String projectStatus;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * With an end time of 0, OemUtil never reports FINISHED from the time window.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }
}
