package com.galmetra.android.defaults.wxapi.domain;

/**
 * 网页传来的统一下单请求数据（JSON），字段名与微信支付统一下单接口的参数相同。
 * total_fee is in fen (1/100 yuan).
 */
public class WxPayReqData {

    /** 附加数据 */
    private String attach;
    /** 商品描述 */
    private String body;
    /** 商品详情 */
    private String detail;
    /** 通知地址 */
    private String notify_url;
    /** 商户订单号 */
    private String out_trade_no;
    /** 终端IP */
    private String spbill_create_ip;
    /** 总金额（分） */
    private int total_fee;

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The snake_case names must match the JSON keys and the unified-order parameters. Renaming a
     * field drops its value.
     */
    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    /**
     * The amount is in fen, so 12.50 yuan is 1250. It is a primitive, so a missing key reads as 0.
     */
    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }
}
