package com.galmetra.android.defaults.link.domain;

import java.io.Serializable;

/**
 * What a dialled number stands for (getTerminalMeetingByNumber): a meeting room, a terminal, or
 * neither/both when the number is a plain account.
 */
public class TerminalMeeting implements Serializable {

    private OpenLinkMeeting linkMeetingVO;//号码对应的会议室
    private TerminalInfo linkTerminalVO;//号码对应的终端

    public OpenLinkMeeting getLinkMeetingVO() {
        return linkMeetingVO;
    }

    public void setLinkMeetingVO(OpenLinkMeeting linkMeetingVO) {
        this.linkMeetingVO = linkMeetingVO;
    }

    public TerminalInfo getLinkTerminalVO() {
        return linkTerminalVO;
    }

    public void setLinkTerminalVO(TerminalInfo linkTerminalVO) {
        this.linkTerminalVO = linkTerminalVO;
    }
}
