/*
 * Exposes WeChat Pay, sharing, download and navigation actions to page JavaScript through
 * @JavascriptInterface methods. A payment takes two steps. First, unifiedorder signs the order
 * fields, posts them as XML to the unified-order endpoint and returns the decoded reply as JSON.
 * The page then passes the prepay id to pay or doPay, which sign a PayReq and send it to the
 * WeChat app. pay and doPay record in shared preferences which of them was used, and pay also
 * saves the merchant order number there. Download and playback calls go as messages to the handler
 * held by MeFunctionWebViewActivity, while sharing and task navigation use the activity given to
 * the constructor.
 */
package com.galmetra.android.defaults.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.Util;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WxPayJsInterface {

  /**
   * Set only by the one-argument constructor. Serves as the context for the WeChat API, for
   * sharing and for starting activities.
   */
  private Activity mActivity;

	/**
	 * 日志
	 */
  public static final String TAG = "WxPayJsInterface";

  public WxPayJsInterface() {
  }

  public WxPayJsInterface(Activity activity) {
    this.mActivity = activity;
  }

  /**
   * 函数名称 : isSupportWxPay
   * 功能描述 : 判断是否支持微信支付，true/false：是或否
   */
  @JavascriptInterface
  public boolean isSupportWxPay() {
    //创建微信的API，第一个参数是Android上下文对象，第二个参数是APPID
    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
    //判断api是否支持支付功能  
    return api.getWXAppSupportAPI() >= 570425345;
  }

  /**
   * 函数名称 : unifiedorder 功能描述 : 商户订单处理
   */
  @JavascriptInterface
  public String unifiedorder(String json) {
    // The raw JSON from the page is logged before parsing, so it can be inspected even when Gson
    // rejects it.
    LogUtil.debug(WxPayJsInterface.TAG, json);

    String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

    // The order fields come from the page; the app id, merchant id, a fresh nonce and trade type
    // APP are added here.
    WxPayReqData wxPayReqData = new Gson().fromJson(json, WxPayReqData.class);
    String nonceStr = WxPayUtil.genNonceStr();
    String outTradeNoStr = wxPayReqData.getOut_trade_no();
    Map<String, String> map = new HashMap<String, String>();
    map.put("appid", "YOUR_WX_APP_ID");
    map.put("attach", wxPayReqData.getAttach());
    map.put("body", wxPayReqData.getBody());
    map.put("detail", wxPayReqData.getDetail());
    map.put("mch_id", "YOUR_WX_MCH_ID");
    map.put("nonce_str", nonceStr);
    map.put("notify_url", wxPayReqData.getNotify_url());
    map.put("out_trade_no", outTradeNoStr);
    map.put("spbill_create_ip", wxPayReqData.getSpbill_create_ip());
    map.put("total_fee", String.valueOf(wxPayReqData.getTotal_fee()));
    map.put("trade_type", "APP");

    // The sign is computed before the sign key goes into the map, so it never covers itself; any
    // key added after this line would be sent unsigned.
    String sign = WxPayUtil.getSign(map);
    map.put("sign", sign);
    String xmlString = WxPayUtil.toXml(map);
    LogUtil.debug(WxPayJsInterface.TAG, xmlString);
    String entity = null;
    try {
      // Decoding the default-charset bytes as ISO8859-1 maps each byte to exactly one char, so the
      // XML bytes come back unchanged when the string is re-encoded as ISO8859-1. Every Java
      // platform must support that charset, so the catch is not expected to run.
      entity = new String(xmlString.getBytes(), "ISO8859-1");
    } catch (UnsupportedEncodingException e) {
      LogUtil.error(e);
    }
    // The POST returns its bytes directly, so this JavaScript call blocks until the reply arrives.
    byte[] buf = Util.httpPost(url, entity);
    String content = new String(buf);
    LogUtil.debug(WxPayJsInterface.TAG, content);

    Map<String, String> xmlMap = WxPayUtil.decodeXml(content);

    WxPayUnifiedorderResData wxPayUnifiedorderResData = new WxPayUnifiedorderResData();
    // When decodeXml returns null, every field stays unset, and Gson, which skips null fields by
    // default, hands {} back to the page.
    if (null != xmlMap) {
      wxPayUnifiedorderResData.setAppid(xmlMap.get("appid"));
      wxPayUnifiedorderResData.setMch_id(xmlMap.get("mch_id"));
      wxPayUnifiedorderResData.setNonce_str(xmlMap.get("nonce_str"));
      wxPayUnifiedorderResData.setPrepay_id(xmlMap.get("prepay_id"));
      wxPayUnifiedorderResData.setResult_code(xmlMap.get("result_code"));
      wxPayUnifiedorderResData.setReturn_code(xmlMap.get("return_code"));
      wxPayUnifiedorderResData.setReturn_msg(xmlMap.get("return_msg"));
      wxPayUnifiedorderResData.setSign(xmlMap.get("sign"));
      wxPayUnifiedorderResData.setTrade_type(xmlMap.get("trade_type"));
    }

    return new Gson().toJson(wxPayUnifiedorderResData);
  }

  @JavascriptInterface
  public void pay(String paramJson) {
    // Records that this payment started through pay rather than doPay.
    TbcSharedpreferences.save("pay_type", "pay");
    LogUtil.debug("paramJson------------>", paramJson);
    // Unlike doPay, this method gets the prepay id and the merchant order number inside a JSON
    // object, and it stores the order number locally before sending.
    WxPayPayJSParam wxPayPayJsParam = new Gson().fromJson(paramJson, WxPayPayJSParam.class);
    String prepayid = wxPayPayJsParam.getPrepayid();
    //商户订单号
    String outTradeNoStr = wxPayPayJsParam.getOutTradeNoStr();

    //存订单编号到本地
    TbcSharedpreferences.save("out_trade_no", outTradeNoStr);

    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
    // The app id is registered with the API before sendReq is called.
    api.registerApp("YOUR_WX_APP_ID");

    PayReq req = new PayReq();
    req.appId = "YOUR_WX_APP_ID";
    req.partnerId = "YOUR_WX_MCH_ID";
    req.prepayId = prepayid;

    String nonceStr = WxPayUtil.genNonceStr();
    req.nonceStr = nonceStr;
    // The timestamp is in whole seconds: 12345678 ms becomes 12345 through the long division.
    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
    req.packageValue = "Sign=WXPay";
    // The sign covers exactly these six keys, whose lowercase names differ from the PayReq field
    // names. Changing a req field after this map is filled would leave the sign out of date.
    Map<String, String> map = new HashMap<String, String>();
    map.put("appid", req.appId);
    map.put("noncestr", req.nonceStr);
    map.put("package", req.packageValue);
    map.put("partnerid", req.partnerId);
    map.put("prepayid", req.prepayId);
    map.put("timestamp", req.timeStamp);
    req.sign = WxPayUtil.getSign(map);

    api.sendReq(req);
  }

  /**
   * Builds the same signed PayReq as pay, but takes the prepay id as a bare string and saves no
   * order number.
   */
  @JavascriptInterface
  public void doPay(String prepayid) {
    LogUtil.debug("prepayid------------>", prepayid);
    TbcSharedpreferences.save("pay_type", "doPay");
    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
    api.registerApp("YOUR_WX_APP_ID");

    PayReq req = new PayReq();
    req.appId = "YOUR_WX_APP_ID";
    req.partnerId = "YOUR_WX_MCH_ID";
    req.prepayId = prepayid;

    String nonceStr = WxPayUtil.genNonceStr();
    req.nonceStr = nonceStr;
    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
    req.packageValue = "Sign=WXPay";
    Map<String, String> map = new HashMap<String, String>();
    map.put("appid", req.appId);
    map.put("noncestr", req.nonceStr);
    map.put("package", req.packageValue);
    map.put("partnerid", req.partnerId);
    map.put("prepayid", req.prepayId);
    map.put("timestamp", req.timeStamp);
    req.sign = WxPayUtil.getSign(map);

    api.sendReq(req);
  }

  /**
   * 播放sco
   */
  @JavascriptInterface
  public void playSco(String courseId, String scoId) {
    Pair<String, String> data = new Pair<>(courseId, scoId);
    // Message.obtain makes the handler the message's target, so sendToTarget delivers what 101
    // with a Pair of the course id and SCO id on that handler's thread.
    Message.obtain(MeFunctionWebViewActivity.handler, 101, data).sendToTarget();
  }

  /**
   * 课程下载
   */
  @JavascriptInterface
  public void courseDownload(String courseId) {
    // Same hand-off as playSco, with what 100 and the bare course id as obj.
    Message.obtain(MeFunctionWebViewActivity.handler, 100, courseId).sendToTarget();
  }

  /**
   * 知识下载
   */
  @JavascriptInterface
  public void kmDownload(String KnowledgeId) {
    // Same hand-off, with what 104 and the knowledge id as obj.
    Message.obtain(MeFunctionWebViewActivity.handler, 104, KnowledgeId).sendToTarget();
  }

  @JavascriptInterface
  public void shareToOther(final String title_km,
                           final String descr_km,
                           final String kmShareUrl,
                           final String kmShareImageUrl,
                           final String kmShareId,
                           final String kmShareType) {
    // JavaScript interface calls arrive off the main thread, so the share UI is started through
    // runOnUiThread. The parameters are final so the Runnable can capture them.
    mActivity.runOnUiThread(new Runnable() {
      @Override public void run() {
        ShareUtil shareUtil = new ShareUtil(mActivity);
        shareUtil.socializeShare(
            title_km,
            descr_km,
            kmShareUrl,
            kmShareImageUrl,
            kmShareId,
            kmShareType);
      }
    });
  }
  /**
   * 函数名称 : accomplishNoviceTask 功能描述 : 跳转到我的任务页面
   */
  @JavascriptInterface
  public void accomplishNoviceTask() {
    Intent intent = new Intent(mActivity,
        MeMyTaskActivity.class);
    // CLEAR_TOP closes the activities above an existing MeMyTaskActivity in the task instead of
    // stacking another copy on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    mActivity.startActivity(intent);
  }
}
