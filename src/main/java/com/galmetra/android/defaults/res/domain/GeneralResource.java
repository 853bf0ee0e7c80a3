/*
 * A serializable value holder with four string fields and plain getters and setters, so an
 * instance can travel inside an Intent or Bundle extra. Every field stays null until it is set.
 */
package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * 知识精选（资源推广）条目.
 */
public class GeneralResource implements Serializable {

    /**
     * Fixed, so serialized instances stay readable across builds as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 资源id */
    private String resourceId;
    /** 资源名称 */
    private String resourceName;
    /** 资源类型 */
    private String resourceType;
    /** 封面地址 */
    private String coverUrl;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
