/*
 * Holds one tracking event: app, company, version, device and user fields, an event id, free
 * parameters and the time the event happened. toString serialises the whole object with Gson. Gson
 * skips static fields such as serialVersionUID, and with its default settings it omits fields left
 * null.
 */
package com.galmetra.android.defaults.ck.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 埋点事件采集对象.
 * <p>
 * CkService sends it as one query parameter, so {@link #toString()} gives its JSON form.
 */
public class EventCollection implements Serializable {

    /**
     * Kept fixed so that serialised copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 应用id */
    private String appId;
    /** 公司编码 */
    private String corpCode;
    /** 应用版本 */
    private String version;
    /** 系统版本 */
    private String osVersion;
    /** 终端类型 */
    private String terminal;
    /** 设备信息 */
    private String deviceInfo;
    /** 用户id */
    private String userId;
    /** 会话id */
    private String sessionId;
    /** 事件id */
    private String eventId;
    /** 渠道 */
    private String channel;
    /**
     * Free text values; any left null drop out of the JSON.
     */
    private String param1;
    private String param2;
    private String param3;
    /**
     * Boxed types, so an unset number stays null and is absent from the JSON instead of being sent
     * as 0.
     */
    private Float paramFloat;
    private Long paramInt;
    /** 事件发生时间 */
    private long eventTime = System.currentTimeMillis();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public Float getParamFloat() {
        return paramFloat;
    }

    public void setParamFloat(Float paramFloat) {
        this.paramFloat = paramFloat;
    }

    public Long getParamInt() {
        return paramInt;
    }

    public void setParamInt(Long paramInt) {
        this.paramInt = paramInt;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * eventTime defaults to the moment the object was created; set it here when the event happened
     * earlier than that.
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * JSON form of the event, which is what the query parameter carries.
     */
    @Override
    public String toString() {
        // A new Gson is built on each call; an event with only eventId set gives JSON holding just
        // eventId and eventTime, because eventTime is a primitive and is always written.
        return new Gson().toJson(this);
    }
}
