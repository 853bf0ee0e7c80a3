/*
 * Holds one paper as a plain serializable bean: the question list, the timing, the display flags
 * and the result, all set and read through getters and setters with no logic of its own.
 * Implementing Serializable lets the whole paper, with its OpenCourseQuestion list and their
 * options, be passed as one value, provided the list implementation is serializable too. The boxed
 * fields (examTime, score, passed, makeupCount) can be null to mean absent, while the primitive
 * flags fall back to false and leftMakeupCount to 0 when never set.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程试卷: the questions of a pretest, exam or evaluation, with its rules and, once answered, the result.
 */
public class OpenCoursePaper implements Serializable {

    private String examUserId;
    /**
     * Null until set; the getter hands back the stored list itself, so changes made through it are
     * seen by every holder of this paper.
     */
    private List<OpenCourseQuestion> questions;
    /** in minutes; null when not timed */
    private Integer examTime;
    /** already answered by the user */
    private boolean hasAnswers;
    private boolean lookExamResult;
    private boolean showRightAnswer;
    private boolean standardAnswer;
    /**
     * Boxed so a paper without a result can carry null; unboxing it to a float without a check
     * throws.
     */
    private Float score;
    /** null when not yet judged */
    private Boolean passed;
    private String pretestComment;
    /** pass mark in percent, as text */
    private String makeupPercent;
    /**
     * Boxed like examTime, so it can be null; leftMakeupCount below is a primitive and never is.
     */
    private Integer makeupCount;
    /** -1 for unlimited */
    private int leftMakeupCount;

    public String getExamUserId() {
        return examUserId;
    }

    public void setExamUserId(String examUserId) {
        this.examUserId = examUserId;
    }

    public List<OpenCourseQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<OpenCourseQuestion> questions) {
        this.questions = questions;
    }

    public Integer getExamTime() {
        return examTime;
    }

    public void setExamTime(Integer examTime) {
        this.examTime = examTime;
    }

    /**
     * Primitive, so a paper whose data never set it reads false, the same as one that is not
     * answered.
     */
    public boolean getHasAnswers() {
        return hasAnswers;
    }

    public void setHasAnswers(boolean hasAnswers) {
        this.hasAnswers = hasAnswers;
    }

    public boolean getLookExamResult() {
        return lookExamResult;
    }

    public void setLookExamResult(boolean lookExamResult) {
        this.lookExamResult = lookExamResult;
    }

    public boolean getShowRightAnswer() {
        return showRightAnswer;
    }

    public void setShowRightAnswer(boolean showRightAnswer) {
        this.showRightAnswer = showRightAnswer;
    }

    public boolean getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(boolean standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Boolean getPassed() {
        return passed;
    }

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }

    public String getPretestComment() {
        return pretestComment;
    }

    public void setPretestComment(String pretestComment) {
        this.pretestComment = pretestComment;
    }

    public String getMakeupPercent() {
        return makeupPercent;
    }

    public void setMakeupPercent(String makeupPercent) {
        this.makeupPercent = makeupPercent;
    }

    public Integer getMakeupCount() {
        return makeupCount;
    }

    public void setMakeupCount(Integer makeupCount) {
        this.makeupCount = makeupCount;
    }

    /**
     * Test for -1 before treating this as a count: a check such as left > 0 would refuse a paper
     * with unlimited retakes.
     */
    public int getLeftMakeupCount() {
        return leftMakeupCount;
    }

    public void setLeftMakeupCount(int leftMakeupCount) {
        this.leftMakeupCount = leftMakeupCount;
    }
}
