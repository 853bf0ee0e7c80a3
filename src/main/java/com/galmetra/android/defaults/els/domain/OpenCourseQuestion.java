/*
 * Holds one question as a bean: its text, type and analysis, its list of options and the user's
 * answer with the judged result. Setters keep the references they are given, so the options list
 * is shared with whoever passed it in, and Serializable lets the question travel inside
 * OpenCoursePaper.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试题: one question of a paper with its options and the user's answer.
 */
public class OpenCourseQuestion implements Serializable {

    private String questionId;
    private String content;
    /** QUESTION_ANSWER, SINGLE, MULTIPLE or TRUE_FALSE */
    private String itemType;
    private String questionAnalysis;
    /**
     * Null until set, so callers must check before iterating over the options.
     */
    private List<OpenCourseQuestionItem> questionItems;
    /**
     * Kept apart from the options' selected flags; nothing in this class keeps the two in step.
     */
    private String userAnswer;
    /** null while not judged */
    private Boolean correct;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public List<OpenCourseQuestionItem> getQuestionItems() {
        return questionItems;
    }

    public void setQuestionItems(List<OpenCourseQuestionItem> questionItems) {
        this.questionItems = questionItems;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Boxed, so read it with Boolean.TRUE.equals or a null check to avoid an unboxing error.
     */
    public Boolean getCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }
}
