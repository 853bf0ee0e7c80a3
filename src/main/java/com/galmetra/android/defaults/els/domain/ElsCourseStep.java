package com.galmetra.android.defaults.els.domain;

/**
 * 课程步骤: one step of a course (pretest, study, exam, evaluate...) and whether it is finished.
 */
public class ElsCourseStep implements java.io.Serializable {

    private String appType;
    private String finishStatus;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }
}
