/*
 * Plain Serializable holder for an expert and its terminal record, with one getter and setter per
 * field and no logic, so any value may be null.
 */
package com.galmetra.android.defaults.link.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping fields makes instances serialized earlier unreadable.
 */
public class OpenLinkTerminal implements Serializable {
    /**
     * Exposed through getTerminalInfo and setTerminalInfo, so property-based mappers see the name
     * terminalInfo while field-based ones see terminal. Java serialization of a non-null value
     * also needs TerminalInfo to be Serializable.
     */
    private TerminalInfo terminal;

    private String expertId;//专家ID
    private String expertUserId;//专家平台的USERID
    /**
     * A boxed Integer that stays null when unset, so unboxing it into an int throws
     * NullPointerException.
     */
    private Integer connectionTimes;//服务次数
    private String expertHeadImg;//头像
    private String expertArea;//专业领域
    private String expertName;//专家名字
    private String authorityType;//授权类型
    private String expertIntroduce;//专家介绍
    private String deviceSN;//设备SN
    private String status;//状态
    private String searchType;

    public TerminalInfo getTerminalInfo() {
        return terminal;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminal = terminalInfo;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(String expertUserId) {
        this.expertUserId = expertUserId;
    }

    public Integer getConnectionTimes() {
        return connectionTimes;
    }

    public void setConnectionTimes(Integer connectionTimes) {
        this.connectionTimes = connectionTimes;
    }

    public String getExpertHeadImg() {
        return expertHeadImg;
    }

    public void setExpertHeadImg(String expertHeadImg) {
        this.expertHeadImg = expertHeadImg;
    }

    public String getExpertArea() {
        return expertArea;
    }

    public void setExpertArea(String expertArea) {
        this.expertArea = expertArea;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
    }

    public String getExpertIntroduce() {
        return expertIntroduce;
    }

    public void setExpertIntroduce(String expertIntroduce) {
        this.expertIntroduce = expertIntroduce;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
