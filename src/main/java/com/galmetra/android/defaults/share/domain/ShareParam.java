package com.galmetra.android.defaults.share.domain;

import java.io.Serializable;

/**
 * H5页面传入的分享参数（JSON）.
 */
public class ShareParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 分享标题 */
    private String title;
    /** 分享描述 */
    private String descr;
    /** 分享链接 */
    private String webpageUrl;
    /** 缩略图地址 */
    private String thumbImageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
