package com.galmetra.android.defaults.vm.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 视频会议分组: the meetings of one day (meetingDate, epoch milliseconds), as getMeetingGroupList
 * returns them.
 */
public class VmGroup implements Serializable {

    private Long meetingDate;//会议日期
    private List<VmInfo> meetings;//当天的会议

    /**
     * This is the day in epoch milliseconds. It is boxed, so it is null when the response omits
     * it.
     */
    public Long getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(Long meetingDate) {
        this.meetingDate = meetingDate;
    }

    public List<VmInfo> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<VmInfo> meetings) {
        this.meetings = meetings;
    }
}
