/*
 * Serializable holder for a cloud configuration record: a string key, nullable Boolean feature
 * switches, a few strings and a list of PopularizeInfo. Fourteen of its fields are the columns
 * CloudSettingDao reads and writes, in the order of the long constructor. popularizeList,
 * enabledCustomRank and enabledCommunicate belong only to the object and are not stored by that
 * DAO. Boxed Booleans let each switch be null, which the DAO keeps as a NULL column rather than
 * false.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.home.domain.PopularizeInfo;

import java.util.List;

/**
 * 云配置实体
 */
public class CloudSetting implements java.io.Serializable {
    /**设置ID**/
    private String settingId;

    /**自动轮播**/
    private Boolean autoCarousel;

    /**是否允许同时测验、考试、问卷**/
    private Boolean enabledConcurrency;

    /**是否开启内容下载**/
    private Boolean enabledDown;

    /**是否开启聊天功能**/
    private Boolean enableChat;

    /**打开立即投屏功能**/
    private Boolean enabledProjection;

    /**帮助链接**/
    private String helpUrl;

    /**上次更新时间**/
    private String lastModifyTime;

    /**是否签到**/
    private Boolean sign;

    /**是否开启学分定级**/
    private Boolean enableCreditLevel;

    /**客户唯一标识**/
    private String uuid;

    /**是否开启AR功能**/
    private Boolean enabledAR;

    /**
     * Not a table column, so an entity loaded through CloudSettingDao has this list null until
     * other code sets it.
     */
    private List<PopularizeInfo> popularizeList;

    /**是否开通门户自定义排行榜**/
    private Boolean enabledCustomRank;

    /**是否开启微听**/
    private Boolean enabledMicroListen;

    /**是否开启通信录**/
    private Boolean enabledCommunicate;

    /**是否开启同事列表**/
    private Boolean enabledColleague;


    /**
     * Leaves every field null, including the key that CloudSettingDao needs before an insert.
     */
    public CloudSetting() {
    }

    /**
     * Only the key is set; the switches stay null, not false.
     */
    public CloudSetting(String settingId) {
        this.settingId = settingId;
    }

    /**
     * Parameter order is the column order 0 to 13 that CloudSettingDao.readEntity passes, so
     * adding a persisted field means changing both together.
     */
    public CloudSetting(String settingId, Boolean autoCarousel, Boolean enabledConcurrency, Boolean enabledDown, Boolean enableChat, Boolean enabledProjection, String helpUrl, String lastModifyTime, Boolean sign, Boolean enableCreditLevel, String uuid, Boolean enabledAR, Boolean enabledMicroListen, Boolean enabledColleague) {
        this.settingId = settingId;
        this.autoCarousel = autoCarousel;
        this.enabledConcurrency = enabledConcurrency;
        this.enabledDown = enabledDown;
        this.enableChat = enableChat;
        this.enabledProjection = enabledProjection;
        this.helpUrl = helpUrl;
        this.lastModifyTime = lastModifyTime;
        this.sign = sign;
        this.enableCreditLevel = enableCreditLevel;
        this.uuid = uuid;
        this.enabledAR = enabledAR;
        this.enabledMicroListen = enabledMicroListen;
        this.enabledColleague = enabledColleague;
    }

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    /**
     * Switch getters return the boxed value, so unboxing a null one, as in if (getAutoCarousel()),
     * throws NullPointerException.
     */
    public Boolean getAutoCarousel() {
        return autoCarousel;
    }

    public void setAutoCarousel(Boolean autoCarousel) {
        this.autoCarousel = autoCarousel;
    }

    public Boolean getEnabledConcurrency() {
        return enabledConcurrency;
    }

    public void setEnabledConcurrency(Boolean enabledConcurrency) {
        this.enabledConcurrency = enabledConcurrency;
    }

    public Boolean getEnabledDown() {
        return enabledDown;
    }

    public void setEnabledDown(Boolean enabledDown) {
        this.enabledDown = enabledDown;
    }

    public Boolean getEnableChat() {
        return enableChat;
    }

    public void setEnableChat(Boolean enableChat) {
        this.enableChat = enableChat;
    }

    public Boolean getEnabledProjection() {
        return enabledProjection;
    }

    public void setEnabledProjection(Boolean enabledProjection) {
        this.enabledProjection = enabledProjection;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Boolean getSign() {
        return sign;
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public Boolean getEnableCreditLevel() {
        return enableCreditLevel;
    }

    public void setEnableCreditLevel(Boolean enableCreditLevel) {
        this.enableCreditLevel = enableCreditLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getEnabledAR() {
        return enabledAR;
    }

    public void setEnabledAR(Boolean enabledAR) {
        this.enabledAR = enabledAR;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<PopularizeInfo> getPopularizeList() {
        return popularizeList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setPopularizeList(List<PopularizeInfo> popularizeList) {
        this.popularizeList = popularizeList;
    }

    public Boolean getEnabledCustomRank() {
        return enabledCustomRank;
    }

    public void setEnabledCustomRank(Boolean enabledCustomRank) {
        this.enabledCustomRank = enabledCustomRank;
    }

    public Boolean getEnabledMicroListen() {
        return enabledMicroListen;
    }

    public void setEnabledMicroListen(Boolean enabledMicroListen) {
        this.enabledMicroListen = enabledMicroListen;
    }

    /**
     * enabledCommunicate and enabledCustomRank are not DAO columns, so their values last only
     * while this object lives or is serialized.
     */
    public Boolean getEnabledCommunicate() {
        return enabledCommunicate;
    }

    public void setEnabledCommunicate(Boolean enabledCommunicate) {
        this.enabledCommunicate = enabledCommunicate;
    }

    public Boolean getEnabledColleague() {
        return enabledColleague;
    }

    /**
     * The last persisted switch, column 13 in CloudSettingDao.
     */
    public void setEnabledColleague(Boolean enabledColleague) {
        this.enabledColleague = enabledColleague;
    }
}
