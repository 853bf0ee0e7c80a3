package com.galmetra.android.defaults.me.constants;

/**
 * 我的课程查询条件：学习状态（逗号分隔的状态列表）与课程学习类型。
 */
public class MeQueryCondition {

    /** 学习状态，逗号分隔，见 MeUtil.getStudySchedule */
    private String courseStatus;
    /** 课程学习类型（选修、必修等） */
    private String courseStudyType;

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }

    public void setCourseStudyType(String courseStudyType) {
        this.courseStudyType = courseStudyType;
    }
}
