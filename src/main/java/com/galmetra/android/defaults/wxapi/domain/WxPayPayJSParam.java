package com.galmetra.android.defaults.wxapi.domain;

/**
 * 网页发起支付时传来的参数（JSON）：预支付交易会话ID与商户订单号。
 */
public class WxPayPayJSParam {

    /** 预支付交易会话ID */
    private String prepayid;
    /** 商户订单号 */
    private String outTradeNoStr;

    /**
     * The field names match the JSON keys from the page, so renaming a field breaks the mapping.
     */
    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getOutTradeNoStr() {
        return outTradeNoStr;
    }

    public void setOutTradeNoStr(String outTradeNoStr) {
        this.outTradeNoStr = outTradeNoStr;
    }
}
