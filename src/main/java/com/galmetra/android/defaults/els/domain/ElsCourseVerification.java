/*
 * Result of the checkUserCanLoadCourse calls in ElsService. hasAuth is a Boolean wrapper, so an
 * absent value stays null and unboxing it throws. resourceProtocol is carried as a plain string.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 课程权限验证
 */

public class ElsCourseVerification implements Serializable {

    private Boolean hasAuth;
    private String resourceProtocol;

    public String getResourceProtocol() {
        return resourceProtocol;
    }

    public void setResourceProtocol(String resourceProtocol) {
        this.resourceProtocol = resourceProtocol;
    }

    public Boolean getHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(Boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

}
