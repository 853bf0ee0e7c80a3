package com.galmetra.android.defaults.link.domain;

import java.io.Serializable;

/**
 * 终端信息: one video terminal as the link service returns it (getTerminalByNumber, inside
 * OpenLinkTerminal and TerminalMeeting). callState is "idle", "offline" or a busy state.
 */
public class TerminalInfo implements Serializable {

    private String terminalId;//终端ID
    private String terminalName;//终端名称
    private Long number;//终端号码
    private String callState;//终端状态

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }
}
