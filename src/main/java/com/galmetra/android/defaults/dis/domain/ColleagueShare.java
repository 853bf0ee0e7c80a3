/*
 * Serializable bean describing a shared resource: title, description, link, image, resource id and
 * resource type. All six are strings with no defaults, so each getter returns null until its
 * setter has run. Nothing here checks the resource type against the listed kinds.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 同事圈中分享的资源（课程、知识、问答、直播等的链接）.
 */
public class ColleagueShare implements Serializable {

    /**
     * Pinned so that Java serialization does not derive a value from the class shape. Adding
     * fields then keeps older streams readable.
     */
    private static final long serialVersionUID = 1L;

    /** 分享标题 */
    private String shareTitle;
    /** 分享描述 */
    private String shareDescription;
    /** 分享链接 */
    private String shareUrl;
    /** 分享图片 */
    private String imageUrl;
    /** 资源id */
    private String resourceId;
    /** 资源类型：els、KM、QA、QTK_TRACK、QTK_ALBUM、live_mobile、Race... */
    private String resourceType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
