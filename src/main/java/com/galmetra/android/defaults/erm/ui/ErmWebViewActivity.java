/*
 * Hosts a web page passed in through the intent and lets that page drive WeChat payment through a
 * script bridge. onCreate reads the title, url and header-flag extras first. initTitleLayout
 * builds the native header from them, and initWebView loads the url and registers the bridge
 * object. Page scripts call unifiedorder to post a signed order to the payment service and get the
 * reply back as JSON. They then call pay or doPay, which sign a PayReq around a prepay id and hand
 * it to the SDK. The back key walks the web history before closing the activity.
 */
package com.galmetra.android.defaults.erm.ui;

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

public class ErmWebViewActivity extends BaseWebViewActivity {

    TextView mTextView;
    X5WebView mWebView;
    private String title;
    private String url;
    /**
     * Defaults to showing the native header; initData overwrites it with the show_native_head
     * extra, whose own default is also true.
     */
    private boolean isShowNativeHead = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so title, url and the header flag are already
        // filled if the base class calls initTitleLayout or initWebView while it runs.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout
                .activity_erm_web_view, null);

        RelativeLayout headTitle = (RelativeLayout) view
                .findViewById(R.id.erm_webView_title_layout);
        // GONE rather than INVISIBLE, so a hidden header takes no layout space.
        headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        TextView returnBtn = (TextView) view.findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        mTextView = (TextView) view.findViewById(R.id.erm_webView_title_tv);
        // A non-empty title extra wins; an absent or empty one falls back to the my_erm string
        // resource.
        if (mTextView != null) {
            if (StringUtils.isNotEmpty(title)) {
                mTextView.setText(title);
            } else {
                mTextView.setText(R.string.my_erm);
            }
        }
        return view;
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when a title extra was supplied and the header TextView otherwise, the
        // reverse of the emptiness test used in initTitleLayout.
        return StringUtils.isNotEmpty(title) ? null : mTextView;
    }

    /**
     * 加载页面并注册供H5调用的原生方法
     *
     * @param webView webView对象
     */
    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // Kept in a field because onKeyDown needs it for back navigation.
        mWebView = webView;
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        mWebView.loadUrl(url);
        // The anonymous object is exposed to page scripts under the name mobile_android, and only
        // its methods marked @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            /**
             * 是否支持微信支付
             *
             * @return true时支持微信支付，false时不支持
             */
            @SuppressWarnings("SameReturnValue")
            @JavascriptInterface
            public boolean isSupportWxPay() {
                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                // True only when the API level the SDK reports for the installed app is at least
                // this fixed threshold.
                return api.getWXAppSupportAPI() >= 570425345;
            }

            /**
             * 统一下单
             *
             * @param json 请求数据
             * @return 返回结果
             */
            @JavascriptInterface
            public String unifiedorder(String json) {

                // This local url shadows the field holding the page address; String.format with no
                // arguments and no format specifiers returns the pattern unchanged.
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

                // The page's JSON supplies attach, body, detail, notify_url, out_trade_no,
                // spbill_create_ip and total_fee, while appid, mch_id, the nonce and trade_type
                // are filled here.
                WxPayReqData jsReq = new Gson().fromJson(json, WxPayReqData.class);
                String entity;
                String nonceStr = WxPayUtil.genNonceStr();// 随机字符串
                String outTradeNoStr=jsReq.getOut_trade_no();
                Map<String, String> map = new HashMap<>();
                map.put("appid", "YOUR_WX_APP_ID");//应用ID
                map.put("attach", jsReq.getAttach());//附加数据
                map.put("body", jsReq.getBody());//商品描述
                map.put("detail", jsReq.getDetail());//商品详情
                map.put("mch_id", "YOUR_WX_MCH_ID");//商户号
                map.put("nonce_str", nonceStr);//随机字符串
                map.put("notify_url", jsReq.getNotify_url());//通知地址
                map.put("out_trade_no", outTradeNoStr);//商户订单号
                map.put("spbill_create_ip", jsReq.getSpbill_create_ip());//终端ip地址
                map.put("total_fee", String.valueOf(jsReq.getTotal_fee()));//金额
                map.put("trade_type", "APP");
                // The signature is computed before the sign key is added, so sign is never part of
                // its own input; any other change to the map must happen before this call or it
                // will not be covered by the signature.
                String sign = WxPayUtil.getSign(map);
                map.put("sign", sign);//签名
                String xml = WxPayUtil.toXml(map);//转换成String类型
                try {
                    // Takes the XML's bytes in the platform default charset and re-reads them as
                    // ISO8859-1 characters; if that charset is reported unsupported, the entity
                    // becomes null and the error is logged.
                    entity = new String(xml.getBytes(), "ISO8859-1");
                } catch (UnsupportedEncodingException e) {
                    entity = null;
                    LogUtil.error(e);
                }
                byte[] buf = Util.httpPost(url,entity);
                String content = new String(buf);
                // When decodeXml returns null, the result object is returned with every field
                // unset.
                Map<String ,String> respMap = WxPayUtil.decodeXml(content);
                WxPayUnifiedorderResData wxPayUnifiedorderResData=new WxPayUnifiedorderResData();
                if (respMap!=null){
                    wxPayUnifiedorderResData.setAppid(respMap.get("appid"));
                    wxPayUnifiedorderResData.setMch_id(respMap.get("mch_id"));
                    wxPayUnifiedorderResData.setNonce_str(respMap.get("nonce_str"));
                    wxPayUnifiedorderResData.setPrepay_id(respMap.get("prepay_id"));
                    wxPayUnifiedorderResData.setResult_code(respMap.get("result_code"));
                    wxPayUnifiedorderResData.setReturn_code(respMap.get("return_code"));
                    wxPayUnifiedorderResData.setReturn_msg(respMap.get("return_msg"));
                    wxPayUnifiedorderResData.setSign(respMap.get("sign"));
                    wxPayUnifiedorderResData.setTrade_type(respMap.get("trade_type"));
                }

                // Copies nine reply fields, prepay_id among them, into a JSON string returned to
                // the calling script.
                return new Gson().toJson(wxPayUnifiedorderResData);
            }

            /**
             * 发起支付请求
             *
             * @param paramJson 请求数据
             */
            @JavascriptInterface
            public void pay(String paramJson) {
                // Records which entry point started the payment (pay here, doPay in doPay) in
                // shared preferences, along with the order number, before the request is sent.
                TbcSharedpreferences.save("pay_type","pay");
                LogUtil.debug("paramJson------------>",paramJson);
                WxPayPayJSParam wxPayPayJSParam=new Gson().fromJson(paramJson, WxPayPayJSParam.class);
                // The page's JSON supplies only the prepay id and the merchant order number; every
                // other PayReq field is filled here.
                String prepayId=wxPayPayJSParam.getPrepayid();
                String wx_out_trade_no=wxPayPayJSParam.getOutTradeNoStr();
                String outTradeNoStr=wx_out_trade_no;
                TbcSharedpreferences.save("out_trade_no",outTradeNoStr);
                IWXAPI api = WXAPIFactory.createWXAPI(ErmWebViewActivity.this,"YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_APP_ID");

                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = "YOUR_WX_MCH_ID";
                request.prepayId= prepayId;
                String nonceStr = WxPayUtil.genNonceStr();
                request.nonceStr = nonceStr;
                // Seconds since the epoch, by integer division: 12345678 ms becomes 12345. The
                // same string goes into both the request and the signed map.
                long timestamp = System.currentTimeMillis()/1000;
                request.timeStamp= String.valueOf(timestamp);
                request.packageValue = "Sign=WXPay";
                // The signed map holds the same six PayReq values under the lowercase keys appid,
                // noncestr, package, partnerid, prepayid and timestamp. Any request field changed
                // after getSign would no longer match request.sign.
                Map<String,String> signMap=new HashMap<String,String>();
                signMap.put("appid",request.appId);
                signMap.put("noncestr",request.nonceStr);
                signMap.put("package",request.packageValue);
                signMap.put("partnerid",request.partnerId);
                signMap.put("prepayid",request.prepayId);
                signMap.put("timestamp",request.timeStamp);
                request.sign= WxPayUtil.getSign(signMap);
                api.sendReq(request);
            }

            /**
             * 发起支付请求
             *
             * @param prepayId 预支付交易ID
             */
            @JavascriptInterface
            public void doPay(String prepayId) {
                // Builds and signs the request the same way as pay, but the prepay id arrives as a
                // plain string, no order number is stored, and the API is created from the
                // application context.
                LogUtil.debug("prepayid------------>",prepayId);
                TbcSharedpreferences.save("pay_type","doPay");
                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),"YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_APP_ID");
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = "YOUR_WX_MCH_ID";
                request.prepayId= prepayId;
                String nonceStr = WxPayUtil.genNonceStr();
                request.nonceStr = nonceStr;
                long timestamp = System.currentTimeMillis()/1000;
                request.timeStamp= String.valueOf(timestamp);
                request.packageValue = "Sign=WXPay";
                Map<String,String> signMap=new HashMap<String,String>();
                signMap.put("appid",request.appId);
                signMap.put("noncestr",request.nonceStr);
                signMap.put("package",request.packageValue);
                signMap.put("partnerid",request.partnerId);
                signMap.put("prepayid",request.prepayId);
                signMap.put("timestamp",request.timeStamp);
                request.sign= WxPayUtil.getSign(signMap);
                api.sendReq(request);
            }
        }, "mobile_android");
    }
    /**
     * web页面的回退方法
     *
     * @param keyCode 按键编码
     * @param event   按键事件
     * @return true时阻止事件后续传播，false时继续向后传播事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed either way: it steps back while the web view has history and
        // finishes the activity only when none is left. All other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
