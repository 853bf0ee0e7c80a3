/*
 * Hosts the study mall page in an X5WebView under a native header that can be hidden, reading the
 * title, URL and header visibility from the launching intent. initWebView installs a web view
 * client, loads the URL and registers an anonymous JavaScript object under the name
 * mobile_android. That object offers the same WeChat Pay order, pay and doPay steps as
 * WxPayJsInterface, plus toVipCourse, which opens the VIP course detail screen. The Back key first
 * steps back through the web view's history and closes the activity only when no history is left.
 */
package com.galmetra.android.defaults.xmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.Util;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StudyMallWebActivity extends BaseWebViewActivity {

  private String title;
  private String url;
  private boolean isShowNativeHead = true;
  /**
   * Assigned in initWebView; onKeyDown uses it to walk the page history.
   */
  X5WebView mWebView;
  TextView mTextView;

  /**
   * The extras are loaded before the base onCreate, so the fields are already set if the base
   * class builds the header or the web view from there.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    initData();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View initTitleLayout() {
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.activity_study_mall_web,null);
    RelativeLayout headTitle = (RelativeLayout) view.findViewById(R.id.study_mall_webView_title_layout);
    // The show_native_head extra defaults to true, so a launch that leaves it out keeps the header
    // visible.
    headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
    TextView returnBtn = (TextView) view.findViewById(R.id.return_btn);
    initFinishBtn(returnBtn);
    mTextView = (TextView) view.findViewById(R.id.study_mall_webView_title_tv);
    // The title falls back to the els_study_mall string, so the header always shows text when the
    // view exists.
    if(mTextView != null){
      if(StringUtils.isNotEmpty(title)){
        mTextView.setText(title);
      }else{
        mTextView.setText(R.string.els_study_mall);
      }
    }
    return view;
  }

  @Override
  protected TextView showPageTitle(){
    // Returns null when the intent supplied a title, and otherwise the header's title view, which
    // holds the fallback string.
    return StringUtils.isNotEmpty(title) ? null : mTextView;
  }

  @Override
  protected void initFinishBtn(View finishBtn) {
    // The return button only finishes the activity and skips the web history, unlike the Back key
    // in onKeyDown.
    if(finishBtn != null){
      finishBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      });
    }
  }

  @Override
  protected void initWebView(@NonNull X5WebView webView) {
    this.mWebView = webView;
    // The client is set before loadUrl so that it is in place for the first page load.
    GlobalH5UrlDefine.setWebViewClient(mWebView);
    mWebView.loadUrl(url);
    // Methods marked @JavascriptInterface on this anonymous object become callable from page
    // script as mobile_android.<name>. onJsFunctionCalled does nothing here.
    mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
      @Override public void onJsFunctionCalled(String tag) {

      }

      /**
       * 函数名称 : isSupportWxPay
       * 功能描述 : 判断是否支持微信支付，true/false：是或否
       */
      @JavascriptInterface
      public boolean isSupportWxPay() {
        //创建微信的API，第一个参数是Android上下文对象，第二个参数是APPID
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        //判断api是否支持支付功能 
        return api.getWXAppSupportAPI() >= 570425345;
      }

      /**
       * 函数名称 : unifiedorder 功能描述 : 商户订单处理
       */
      @JavascriptInterface
      public String unifiedorder(String json) {
        // Follows the same flow as WxPayJsInterface.unifiedorder. The fields are signed before the
        // sign key is added, sent as XML, and the reply is copied into the result, which Gson
        // turns into {} when decodeXml returns null.
        String url =String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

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

        String sign = WxPayUtil.getSign(map);
        map.put("sign", sign);
        String xmlString = WxPayUtil.toXml(map);

        String entity = null;
        try {
          // Decoding the default-charset bytes as ISO8859-1 maps each byte to one char, so the
          // bytes survive if the string is re-encoded with that charset.
          entity = new String(xmlString.getBytes(), "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
          LogUtil.error(e);
        }
        // The POST returns its bytes directly, so the JavaScript call waits for the reply.
        byte[] buf  = Util.httpPost(url, entity);
        String content = new String(buf);

        Map<String, String> xmlMap = WxPayUtil.decodeXml(content);

        WxPayUnifiedorderResData wxPayUnifiedorderResData = new WxPayUnifiedorderResData();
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
        // pay_type records which entry point started the payment; pay also saves the merchant
        // order number before sending.
        TbcSharedpreferences.save("pay_type", "pay");
        System.out.println("paramJson------------>" + paramJson);
        WxPayPayJSParam wxPayPayJsParam = new Gson().fromJson(paramJson,WxPayPayJSParam.class);
        String prepayid = wxPayPayJsParam.getPrepayid();
        //商户订单号
        String outTradeNoStr = wxPayPayJsParam.getOutTradeNoStr();

        //存订单编号到本地
        TbcSharedpreferences.save("out_trade_no", outTradeNoStr);

        IWXAPI api = WXAPIFactory.createWXAPI(StudyMallWebActivity.this,    "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepayid;

        String nonceStr = WxPayUtil.genNonceStr();
        req.nonceStr = nonceStr;
        // Whole seconds, for example 12345678 ms gives 12345.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // Only these six keys are signed, and their names differ from the PayReq fields. The req
        // values must not change after this point, or the sign no longer matches.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid"     , req.appId);
        map.put("noncestr"  , req.nonceStr);
        map.put("package"   , req.packageValue);
        map.put("partnerid" , req.partnerId);
        map.put("prepayid"  , req.prepayId);
        map.put("timestamp" , req.timeStamp);
        req.sign = WxPayUtil.getSign(map);

        api.sendReq(req);
      }

      // Takes the bare prepay id, builds the same signed PayReq as pay, and saves no order number.
      @JavascriptInterface
      public void doPay(String prepayid) {
        System.out.println("prepayid------------>" + prepayid);
        TbcSharedpreferences.save("pay_type", "doPay");
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),"YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepayid;

        String nonceStr = WxPayUtil.genNonceStr();
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid"     , req.appId);
        map.put("noncestr"  , req.nonceStr);
        map.put("package"   , req.packageValue);
        map.put("partnerid" , req.partnerId);
        map.put("prepayid"  , req.prepayId);
        map.put("timestamp" , req.timeStamp);
        req.sign = WxPayUtil.getSign(map);

        api.sendReq(req);
      }

      /**
       * 调用课程方法
       */
      @JavascriptInterface
      public void toVipCourse(String goodsId, String orderItemId, String codeItemId) {
        // VipCourseInfo travels as an intent extra under vip_course_detail, so it must stay
        // Parcelable or Serializable for putExtra to compile.
        Intent intent = new Intent(StudyMallWebActivity.this, VipCourseDetailActivity.class);
        VipCourseInfo vipCourseInfo = new VipCourseInfo();
        vipCourseInfo.setGoodsId(goodsId);
        vipCourseInfo.setOrderItemId(orderItemId);
        vipCourseInfo.setCodeItemId(codeItemId);
        intent.putExtra("vip_course_detail", vipCourseInfo);
        startActivity(intent);
      }
    },"mobile_android");
  }

  private void initData() {
    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    url = intent.getStringExtra("url");
    isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag = false;
    // Consumes every Back press. For example, after moving from page A to page B, Back returns to
    // A, and a further Back with no history left finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (mWebView.canGoBack()) {
        mWebView.goBack();
      } else {
      finish();
      }
      flag = true;
    } else {
      // Other keys go to the default handling, and its result is returned.
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

}
