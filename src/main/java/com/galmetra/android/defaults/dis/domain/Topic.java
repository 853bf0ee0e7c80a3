/*
 * Serializable topic bean. The id and title describe a topic, while orderType is only a query
 * condition. A topic built with just a title, as publishTopic in DisSearchTopicActivity does, has
 * a null id and order.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 专业圈话题.
 */
public class Topic implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 话题id */
    private String topicId;
    /** 话题标题 */
    private String title;
    /** 排序方式（查询条件），例如 HOTTEST */
    private String orderType;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
