package com.galmetra.android.defaults.vm.domain;

import java.io.Serializable;

/**
 * 视频会议: one meeting of a day group; start and end are epoch milliseconds.
 */
public class VmInfo implements Serializable {

    private String meetingName;//会议名称
    private Long startTime;//开始时间
    private Long endTime;//结束时间

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * This is boxed, so it can be null. VmActivity shows the time range only when both start and
     * end are set.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
