/*
 * Serializable result of submitting a course paper, emitted by both submitExam and submitPretest
 * in ElsBeforeCourseModel and handed to the presenter's submitAfterPagerSuccess. It carries the
 * score and pass flag, two reward amounts with the label of the reward, the review comment, a
 * success flag with its error text, and the learner's updated study record. Every field is a boxed
 * or reference type, so any value that is never set stays null rather than taking a default.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

public class OpenCoursePaperSubmitResult implements Serializable {

    /**
     * 成绩
     */
    private Double score;
    /**
     * 是否通过
     */
    private Boolean passed;
    /**
     * 赠送意愿币
     */
    private Double transAmount;
    /**
     * 赠送U币
     */
    private Double coinAmount;
    /**
     * 测试点评
     */
    private String pretestComment;
    /**
     * 是否提交成功
     */
    private Boolean submitSuccess;
    /**
     * 提交失败提示信息
     */
    private String submitError;

    /**
     * 赠送得分名称
     */
    private String dimLabel;

    public String getSubmitError() {
        return submitError;
    }

    public void setSubmitError(String submitError) {
        this.submitError = submitError;
    }

    /**
     * 更新学员课程学习记录信息
     */
    private OpenPhoneCourseStudyRecord updatedStudyRecord;

    public OpenPhoneCourseStudyRecord getUpdatedStudyRecord() {
        return updatedStudyRecord;
    }

    public void setUpdatedStudyRecord(OpenPhoneCourseStudyRecord updatedStudyRecord) {
        this.updatedStudyRecord = updatedStudyRecord;
    }

    /**
     * Returns a Boolean, not a boolean: when the flag was never set this is null, and unboxing it
     * directly in an if condition throws NullPointerException.
     */
    public Boolean getSubmitSuccess() {
        return submitSuccess;
    }

    public void setSubmitSuccess(Boolean submitSuccess) {
        this.submitSuccess = submitSuccess;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * Same null rule as getSubmitSuccess: a pass flag that was never set comes back as null, not
     * false.
     */
    public Boolean getPassed() {
        return passed;
    }

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Double coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getDimLabel() {
        return dimLabel;
    }

    public void setDimLabel(String dimLabel) {
        this.dimLabel = dimLabel;
    }

    public String getPretestComment() {
        return pretestComment;
    }

    public void setPretestComment(String pretestComment) {
        this.pretestComment = pretestComment;
    }
}
