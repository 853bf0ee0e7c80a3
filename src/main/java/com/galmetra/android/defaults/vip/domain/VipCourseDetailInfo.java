/*
 * A holder for the detail of one VIP course package: title, picture, introduction, expiry text and
 * the list of courses in it. The nested CourseListBean carries each course's id, title, teachers,
 * cover and current study step. Both classes only store and return values.
 */
package com.galmetra.android.defaults.vip.domain;

import java.util.List;

/**
 * VIP课程包详情：商品信息、有效期和包内的课程（含各课程的学习进度）。
 */
public class VipCourseDetailInfo {

    /** 商品名称 */
    private String goodsTitle;
    /** 商品图片 */
    private String goodsPic;
    /** 商品简介 */
    private String introduce;
    /** 有效期至（日期文字） */
    private String expireTime;
    /** 包内课程 */
    private List<CourseListBean> courseList;

    /**
     * None of the getters or setters parses, trims or defaults a value, so a field the response
     * leaves out stays null.
     */
    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * The expiry is kept as text and is never turned into a date here.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The held list itself is returned, not a copy, so changes made through it change this object.
     */
    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * 包内的一门课程
     */
    public static class CourseListBean {

        /** 课程ID */
        private String courseId;
        /** 课程名称 */
        private String courseTitle;
        /** 讲师姓名 */
        private String teachersName;
        /** 当前学习环节：COURSE_PRETEST、COURSE_COURSE_STUDY、COURSE_EVALUATE、COURSE_EXAM，空为未学习 */
        private String currentStep;
        /** 封面图片 */
        private String coverImgUrl;

        /**
         * Each course holds only its own fields and has no link back to the package that lists it.
         */
        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public String getTeachersName() {
            return teachersName;
        }

        public void setTeachersName(String teachersName) {
            this.teachersName = teachersName;
        }

        /**
         * The step is stored as given; nothing here checks it against the listed step names.
         */
        public String getCurrentStep() {
            return currentStep;
        }

        public void setCurrentStep(String currentStep) {
            this.currentStep = currentStep;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }
    }
}
