/*
 * Describes one entry of the app square as a plain bean: a local Long id, the app's identity and
 * type, install or launch data for third-party and light apps, and micro-activity references. The
 * full constructor sets the eleven fields other than materialInfo, which is attached separately
 * through its setter. getSingleSignOn is the only method with logic: it turns an unset flag into
 * false.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.tam.domain.MaterialInfo;

/**
 * 移动应用（应用广场）: an app entry of the square, cached in the MOBILE_APP table.
 * materialInfo comes only from the server and has no column.
 */
public class MobileApp implements java.io.Serializable {

    /** 本地自增主键 */
    private Long id;
    /** 应用ID */
    private String appId;
    /** 应用编码 */
    private String appCode;
    /** 应用名称 */
    private String appName;
    /** 应用类型: DEFAULT 系统默认, OTHER 第三方应用, LIGHT 轻应用, MATERIAL 微活动 */
    private String appType;
    /** 应用图标 */
    private String appIcon;
    /** 第三方应用包名 */
    private String apkId;
    /** 第三方应用下载地址 / 轻应用地址 */
    private String apkDownloadUrl;
    /** 轻应用是否需要单点登录 */
    private Boolean singleSignOn;
    /** 微活动类型 */
    private String sourceType;
    /** 微活动ID */
    private String materialId;

    /** 微活动信息（不保存到数据库） */
    private MaterialInfo materialInfo;

    public MobileApp() {
    }

    /**
     * Id-only instance; every other field, materialInfo included, starts as null.
     */
    public MobileApp(Long id) {
        this.id = id;
    }

    /**
     * Takes every field except materialInfo, in declaration order from id to materialId.
     */
    public MobileApp(Long id, String appId, String appCode, String appName, String appType, String appIcon, String apkId, String apkDownloadUrl, Boolean singleSignOn, String sourceType, String materialId) {
        this.id = id;
        this.appId = appId;
        this.appCode = appCode;
        this.appName = appName;
        this.appType = appType;
        this.appIcon = appIcon;
        this.apkId = apkId;
        this.apkDownloadUrl = apkDownloadUrl;
        this.singleSignOn = singleSignOn;
        this.sourceType = sourceType;
        this.materialId = materialId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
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

    public void setSingleSignOn(Boolean singleSignOn) {
        // Stores null as given; only the getter maps it to false.
        this.singleSignOn = singleSignOn;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public MaterialInfo getMaterialInfo() {
        // Stays null until setMaterialInfo is called, since no constructor sets it.
        return materialInfo;
    }

    /**
     * A MobileApp holding a MaterialInfo can be serialized only if MaterialInfo is serializable
     * too; otherwise writeObject throws NotSerializableException.
     */
    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    /**
     * 单点登录标志; a missing flag counts as false, so getSingleSignOn can be tested directly.
     */
    public Boolean getSingleSignOn() {
        // Short-circuit evaluation keeps null from being unboxed: null gives false, TRUE gives
        // true and FALSE gives false. The result is autoboxed, so unlike the raw field it is never
        // null.
        return singleSignOn != null && singleSignOn;
    }

}
