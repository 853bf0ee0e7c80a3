package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 作答项: one answer given to a question, as submitted with a pretest, exam or evaluation.
 */
public class OpenCourseAnswerItem implements Serializable {

    /**
     * Matched against the questionId of an OpenCourseQuestion in the same paper.
     */
    private String questionId;
    /** the chosen item id, or the text of a written answer */
    private String answer;
    /** the chosen option's letter; spelled as the server names it */
    private String indentify;
    /** whether the chosen option is a right one */
    private Boolean istrue;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIndentify() {
        return indentify;
    }

    public void setIndentify(String indentify) {
        this.indentify = indentify;
    }

    /**
     * Boxed, so it may be null; unbox only after a null check.
     */
    public Boolean getIstrue() {
        return istrue;
    }

    public void setIstrue(Boolean istrue) {
        this.istrue = istrue;
    }
}
