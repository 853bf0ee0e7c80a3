package com.galmetra.android.defaults.study.domain;

import java.io.Serializable;

/**
 * 学习中心首页头部Banner信息.
 */
public class StudyHeadBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Banner id */
    private String bannerId;
    /** 标题 */
    private String title;
    /** 图片地址 */
    private String imageUrl;
    /** 点击跳转地址 */
    private String linkUrl;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
