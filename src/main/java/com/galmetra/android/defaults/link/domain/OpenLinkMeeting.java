package com.galmetra.android.defaults.link.domain;

import com.galmetra.android.defaults.app.mapper.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 云会议: a link meeting room as the link service returns it when a meeting is created, a terminal
 * is called or users are invited. attend and offline list the invitees who could not join
 * (already in a call, not online).
 */
public class OpenLinkMeeting implements Serializable {

    private String meetingNumber;//会议室号
    private String password;//会议密码
    private String terminalStatus;//终端状态: offline, idle, incall, incallTerminal
    private List<UserInfo> openInvitees;//被邀请人
    private List<UserInfo> attend;//正在通话的被邀请人
    private List<UserInfo> offline;//不在线的被邀请人

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTerminalStatus() {
        return terminalStatus;
    }

    public void setTerminalStatus(String terminalStatus) {
        this.terminalStatus = terminalStatus;
    }

    public List<UserInfo> getOpenInvitees() {
        return openInvitees;
    }

    public void setOpenInvitees(List<UserInfo> openInvitees) {
        this.openInvitees = openInvitees;
    }

    public List<UserInfo> getAttend() {
        return attend;
    }

    public void setAttend(List<UserInfo> attend) {
        this.attend = attend;
    }

    public List<UserInfo> getOffline() {
        return offline;
    }

    public void setOffline(List<UserInfo> offline) {
        this.offline = offline;
    }
}
