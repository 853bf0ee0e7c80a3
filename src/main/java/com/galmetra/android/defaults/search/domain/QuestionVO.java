package com.galmetra.android.defaults.search.domain;

import java.io.Serializable;

/**
 * 搜索结果中的问答.
 */
public class QuestionVO implements Serializable {

    /**
     * Fixed at 1 for Serializable. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 问题id */
    private String questionId;
    /** 问题标题 */
    private String title;
    /** 回答数 */
    private Integer answerCount;
    /** 提问人昵称 */
    private String nickName;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed, so it may be null. Unboxing into an int would throw NullPointerException.
     */
    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
