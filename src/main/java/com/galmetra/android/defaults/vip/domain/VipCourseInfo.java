/*
 * A serializable holder for one row of the user's VIP course list: the goods id, title,
 * introduction and picture, plus the order item id or code item id that identifies how the package
 * was obtained.
 */
package com.galmetra.android.defaults.vip.domain;

import java.io.Serializable;

/**
 * 我的VIP课程包（列表中的一行）：商品信息，以及购买它的订单项或兑换它的兑换码项。
 * Passed whole to the detail screen, hence Serializable.
 */
public class VipCourseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written with this class layout readable after
     * unrelated changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /** 商品ID */
    private String goodsId;
    /** 商品名称 */
    private String goodsTitle;
    /** 商品简介 */
    private String introduce;
    /** 商品图片 */
    private String goodsPic;
    /** 订单项ID（购买所得时） */
    private String orderItemId;
    /** 兑换码项ID（兑换所得时） */
    private String codeItemId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    /**
     * Both item ids are stored as given; nothing here checks that only one of them is set.
     */
    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getCodeItemId() {
        return codeItemId;
    }

    public void setCodeItemId(String codeItemId) {
        this.codeItemId = codeItemId;
    }
}
