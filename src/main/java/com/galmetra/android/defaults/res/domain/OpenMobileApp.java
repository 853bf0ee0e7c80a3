/*
 * A serializable record for one mobile application entry. It holds identity and type, launch and
 * download details for iOS and Android, platform support flags, visibility flags and ordering for
 * the left menu and the app square, an install count, the owning corporation, audit fields and an
 * open extension map. Each instance field has only a plain getter and setter that return or store
 * the value with no checks, so nothing here ties one field to another. Apart from the two
 * primitive long timestamps, any field can be null.
 */
package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * Because it implements Serializable, Java serialization writes every instance field. It succeeds
 * only if the object held in extMap, and every value in it, is itself serializable, since the
 * declared Map type does not ensure that.
 */
public class OpenMobileApp implements Serializable {
    private String appId;
    private String appCode;
    private String appName;// 应用名称，如：精彩秀场
    private String appIcon;
    private String iosUrlSchemes;// ios专用
    private String iosUrlIdentifier;// ios专用
    private String iosAppId;// ios专用
    private String apkId;// adroid专用
    private String apkDownloadUrl;// adroid专用
    /**
     * The three display flags are Boolean, not boolean, so each can be null to mean unset.
     * Unboxing one directly, as in if (app.getLeftMenu()), throws NullPointerException when it was
     * never set.
     */
    private Boolean existIndex;// 是否存在首页
    private Boolean leftMenu;// 是否在左侧目录中显示
    private Boolean appSquare;// 是否在应用广场显示
    /**
     * Both order values are boxed and may be null. This class does not check them against the
     * leftMenu or appSquare flags or against each other, so duplicate or negative orders are
     * stored as given.
     */
    private Integer leftMenuOrder;// 在左侧目录显示顺序
    private Integer appSquareOrder;// 在应用广场显示顺序
    private Integer userCount;// 安装该APP的用户数
    private String corpCode;// 所属企业
    private String defaultAppMd5;// 默认App的MD5值
    /**
     * createTime and lastModifyTime are primitive long, unlike the boxed optTime below. They can
     * never be null and read as 0 on an object whose setter was never called.
     */
    private long createTime;// 创建时间
    private String createBy;// 创建人
    private long lastModifyTime;// 最后修改时间
    private String lastModifyBy;// 最后修改人
    private String appType;

    private Long optTime;

    private String countStr; // 可能有的计数

    /**
     * The setter stores the caller's map reference and the getter returns that same reference. A
     * change made through either side is seen by every holder of this object.
     */
    private Map<String, Object> extMap;

    /**
     * Platform support is kept separately from the per-platform fields above. Having iosAppId or
     * apkDownloadUrl set does not change iosApp or androidApp, and the reverse also holds.
     */
    private Boolean iosApp;//是否支持苹果
    private Boolean androidApp;//是否支持安卓


    private Boolean singleSignOn;//是否开启单点

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getAppCode() {
        return appCode;
    }


    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * @return 应用名称，如：精彩秀场
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param appName
     * 应用名称，如：精彩秀场
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIosUrlSchemes() {
        return iosUrlSchemes;
    }

    public void setIosUrlSchemes(String iosUrlSchemes) {
        this.iosUrlSchemes = iosUrlSchemes;
    }

    public String getIosUrlIdentifier() {
        return iosUrlIdentifier;
    }

    public void setIosUrlIdentifier(String iosUrlIdentifier) {
        this.iosUrlIdentifier = iosUrlIdentifier;
    }

    public String getIosAppId() {
        return iosAppId;
    }

    public void setIosAppId(String iosAppId) {
        this.iosAppId = iosAppId;
    }

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    /**
     * @return 是否存在首页
     */
    public Boolean getExistIndex() {
        return existIndex;
    }

    /**
     * @param existIndex
     * 是否存在首页
     */
    public void setExistIndex(Boolean existIndex) {
        this.existIndex = existIndex;
    }

    /**
     * @return 是否在左侧目录中显示
     */
    public Boolean getLeftMenu() {
        return leftMenu;
    }

    /**
     * @param leftMenu
     * 是否在左侧目录中显示
     */
    public void setLeftMenu(Boolean leftMenu) {
        this.leftMenu = leftMenu;
    }

    /**
     * @return 是否在应用广场显示
     */
    public Boolean getAppSquare() {
        return appSquare;
    }

    /**
     * @param appSquare
     * 是否在应用广场显示
     */
    public void setAppSquare(Boolean appSquare) {
        this.appSquare = appSquare;
    }

    public Integer getLeftMenuOrder() {
        return leftMenuOrder;
    }

    public void setLeftMenuOrder(Integer leftMenuOrder) {
        this.leftMenuOrder = leftMenuOrder;
    }

    public Integer getAppSquareOrder() {
        return appSquareOrder;
    }

    public void setAppSquareOrder(Integer appSquareOrder) {
        this.appSquareOrder = appSquareOrder;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Boolean getIosApp() {
        return iosApp;
    }

    public void setIosApp(Boolean iosApp) {
        this.iosApp = iosApp;
    }

    public Boolean getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(Boolean androidApp) {
        this.androidApp = androidApp;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getDefaultAppMd5() {
        return defaultAppMd5;
    }

    public void setDefaultAppMd5(String defaultAppMd5) {
        this.defaultAppMd5 = defaultAppMd5;
    }

    /**
     * Returns the primitive field directly, so a never-set time comes back as 0 rather than null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastModifyBy() {
        return lastModifyBy;
    }

    public void setLastModifyBy(String lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
    }

    public Long getOptTime() {
        return optTime;
    }

    public void setOptTime(Long optTime) {
        this.optTime = optTime;
    }

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    /**
     * Gives back the live map, not a copy, so putting entries into the result changes this object.
     */
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    /**
     * Stored in serialized data and checked on read. Changing this value makes older serialized
     * OpenMobileApp instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4250363186822341345L;

    

    
    /**
     * Boxed like the other flags, so a caller testing it in a condition must handle null first.
     */
    public Boolean getSingleSignOn() {
		return singleSignOn;
	}

	public void setSingleSignOn(Boolean singleSignOn) {
		this.singleSignOn = singleSignOn;
	}
}
