/*
 * Carries one promotion entry as received inside CloudSetting, with a getter and setter per field
 * and no logic of its own. HomeModel.getExtenstionInfo passes a list of these to the presenter.
 * When the list holds two or more entries, it is padded at both ends so the banner can scroll in a
 * loop. The padding reuses the same objects, so one instance can appear twice in that list.
 */
package com.galmetra.android.defaults.home.domain;

import java.io.Serializable;

/**
 * 首页推广（Banner）信息，随云配置 CloudSetting 一起下发.
 */
public class PopularizeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 推广id */
    private String popularizeId;
    /** 推广资源类型 */
    private String sourceType;
    /** 链接标题 */
    private String linkTitle;
    /** 图片地址 */
    private String imagePath;
    /** 启动页图片文件名 */
    private String subFileName2;
    /** 替换图片文件名（适配尺寸的图片） */
    private String subFileName3;
    /** 资源id */
    private String resourceId;
    /** 链接地址 */
    private String linkUrl;

    public String getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(String popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSubFileName2() {
        return subFileName2;
    }

    public void setSubFileName2(String subFileName2) {
        this.subFileName2 = subFileName2;
    }

    /**
     * subFileName2, subFileName3 and imagePath are independent strings; nothing in this class
     * chooses between them.
     */
    public String getSubFileName3() {
        return subFileName3;
    }

    public void setSubFileName3(String subFileName3) {
        this.subFileName3 = subFileName3;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
