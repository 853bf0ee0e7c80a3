/*
 * Holds one option of a question as a bean: its id, letter and text, whether it is a right answer
 * and whether the user picked it. Both flags are boxed Booleans, so each may be null.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 试题选项: one option of a question.
 */
public class OpenCourseQuestionItem implements Serializable {

    private String itemId;
    /** the option letter, lower case */
    private String identifier;
    private String content;
    /**
     * May be null; Boolean.TRUE.equals(getRightAnswer()) tests it without the unboxing error a
     * plain if would throw.
     */
    private Boolean rightAnswer;
    /** null means not selected */
    private Boolean selected;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(Boolean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
