/*
 * Hosts a course page in an X5 web view and wires it to native features: a share button, a
 * JavaScript bridge named mobile_android, and WeChat payment. Intent extras supply the start URL,
 * the title and the course info. onPageFinished keeps url up to date, and the share button's click
 * handler reads it to choose between the page's own share script and a native share dialog. Bridge
 * calls that open other screens go through a static Handler on the creating thread, which also
 * receives the colleague-share message from socializeShare. Coming back from the player reloads
 * the page, and onResume reloads any page that is not a payment page.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ElsMainActivity extends BaseWebViewActivity {

    /**
     * Set in initWebView. The click listener, onActivityResult and onResume use it to run page
     * scripts and reload the page.
     */
    private X5WebView mX5WebView;

    /**
     * Message code sent by the courseDownload bridge call. The handler turns it into a
     * DmCourseDetailActivity launch, with the message object as the course id.
     */
    private static final int DOWNLOAD_MESSAGEWHAT = 100;

    /**
     * Message code sent by playSco. The message object is a Pair of course id and sco id.
     */
    private static final int PLAY_MESSAGEWHAT = 101;

    /**
     * Request code used to start ElsScoPlayerActivity. onActivityResult reloads the web view only
     * for this code.
     */
    private static final int REQUESTCODE = 102;

    /**
     * 微信开放平台的 AppID 与商户号
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Sent as mch_id in unified orders and as partnerId in every PayReq. It is also part of each
     * signature, so it must match the merchant that WX_APP_ID is bound to.
     */
    private static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

    /**
     * Static, so one value is shared by every instance and outlives a single activity. When it is
     * non-blank, onPageFinished first hides the share button and installs no click listener.
     */
    public static String FROM;

    /**
     * 用于接收字传递来的数据
     */
    private ElsCourseInfo elsCourseInfo;

    /**
     * 标题
     */
    private TextView mTitleTv;

    /**
     * 返回按钮
     */
    TextView returnBtn;

    /**
     * 分享按钮
     */
    ImageView tbcImgButton;

    private String title;

    private String url;

    /**
     * Static and replaced on each onCreate, so bridge calls and socializeShare always post to the
     * handler of the most recently created instance.
     */
    private static Handler handler;

    private static final int LOAD_COURSE_STUDY = 103;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the sync service before anything else, using an empty Intent.
        ElsSyncServiceUtil.startService(this,new Intent());
        // title, url, the course info and the handler are filled in before super.onCreate, so they
        // are ready if the base class calls the overridden setup methods from there.
        initData();
        initHandler();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化值
     */
    private void initData() {
        //先获取传递过来的值
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // Course info under the key "ELS". When it is missing, an empty ElsCourseInfo is used
        // instead, so the native share path never dereferences null, though its fields may then be
        // empty.
        elsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("ELS");
        if (elsCourseInfo == null) {
            elsCourseInfo = new ElsCourseInfo();
        }
        FROM = intent.getStringExtra(ElsMainActivity.FROM);

        // Passes the window together with the "up_my_course" model key, which is the same key used
        // to build share links.
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
    }

    /**
     * Applies the language stored in preferences to the resources before the layout is inflated,
     * so the inflated views resolve strings under that locale.
     */
    @Override
    protected View initTitleLayout() {
        /**
         * 从本地sp中获取当前设置的语言
         */
        String lang = TbcSharedpreferences.get("language", "");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // An empty value leaves the configuration untouched. Both "zh-rhK" and "zh-rTW" map to
        // Locale.TAIWAN. Any unknown code falls back to the device default. For example, "ja" sets
        // Locale.JAPANESE, and updateConfiguration then makes the close label below load from the
        // Japanese resources.
        switch (lang) {
            case "": // 没有选择过语言时保持系统语言
                break;
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-rhK":
                configuration.locale = Locale.TAIWAN;
                break;
            case "ja":
                configuration.locale = Locale.JAPANESE;
                break;
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-rTW":
                configuration.locale = Locale.TAIWAN;
                break;
            default:
                configuration.locale = Locale.getDefault();
                break;
        }
        resources.updateConfiguration(configuration, dm);

        View view = LayoutInflater.from(this).inflate(R.layout.els_main, null);
        // 返回按钮
        returnBtn = (TextView) view.findViewById(R.id.return_btn);
        // Wires the close button through the base class before its text is replaced with the
        // localized "close" string.
        initFinishBtn(returnBtn);
        returnBtn.setText(ResourcesUtils.getString(R.string.close));
        // 标题
        mTitleTv = (TextView) view.findViewById(R.id.els_main_title_tv);
        // Both the view lookup and the title are checked, so a layout without this view, or an
        // empty title, leaves the view as it is.
        if (mTitleTv != null) {
            if (StringUtils.isNotEmpty(title)) {
                mTitleTv.setText(title);
            }
        }
        tbcImgButton = (ImageView) view.findViewById(R.id.right_btn);

        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when a non-empty title came in the intent, and otherwise the title view, so
        // the base class gets a view to show the page title only when no fixed title was given.
        return StringUtils.isNotEmpty(title) ? null : mTitleTv;
    }

    @Override
    protected void initWebView(@NonNull final X5WebView webView) {
        LogUtil.debug("els--url------->", url);
        // Every override except onPageFinished only defers to the default behaviour.
        // onPageFinished tracks the current URL and sets the share button's visibility and action.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, final String s) {
                super.onPageFinished(webView, s);
                // url now holds the last finished page rather than the start URL. The click
                // listener reads this field at click time, so it always acts on the latest loaded
                // page.
                url = s;
                if (StringUtils.isNotEmpty(s)) {
                    if (StringUtils.isNotBlank(FROM)) {
                        tbcImgButton.setVisibility(View.GONE);
                    } else {
                        tbcImgButton.setVisibility(View.VISIBLE);
                        tbcImgButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Course pages and knowledge pages share through their own
                                // JavaScript objects. Every other page falls back to the native
                                // dialog built from the course info received in the intent.
                                if (url.contains("/courseInfo/")) {
                                    mX5WebView.loadUrl("javascript:COURSE.share()");
                                } else if (url.contains("/kmView.do?knowledgeId") || url.contains("#/toKnowledgeView/")) {
                                    mX5WebView.loadUrl("javascript:KM.share()");
                                } else {
                                    String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId());

                                    shareEls(elsCourseInfo.getId(), elsCourseInfo.getCoverImgUrl(),
                                            elsCourseInfo.getCourseTitle(), shareUrl,
                                            elsCourseInfo.getCourseTitle(), "els");
                                }
                            }
                        });
                    }

                    // This second check decides the final visibility and overrides the one set
                    // just above. A course page shows the button only when FROM is empty, a
                    // knowledge page always shows it, and every other page hides it. For example,
                    // with FROM set and a URL containing "#/toKnowledgeView/", the button is first
                    // hidden and then shown again.
                    if (url.contains("/courseInfo/") && StringUtils.isEmpty(FROM)) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    } else if (url.contains("/kmView.do?knowledgeId") || url.contains("#/toKnowledgeView/")) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    } else {
                        tbcImgButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 加载网页,获取数据
        webView.loadUrl(url);
        // Translucent window format and always-on over-scroll are set once, right after the first
        // load starts.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mX5WebView = webView;
        // 注入原生交互
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {
            }

            /**
             * 分享
             * @param kmShareTitle_km
             * @param kmShareDescription_km
             * @param kmShareUrl
             * @param kmShareImageUrl
             * @param kmShareResourceId
             * @param kmShareResourceType
             */
            @android.webkit.JavascriptInterface
            public void shareToOther(final String kmShareTitle_km,
                                     final String kmShareDescription_km,
                                     final String kmShareUrl,
                                     final String kmShareImageUrl,
                                     final String kmShareResourceId,
                                     final String kmShareResourceType) {
                // shareEls builds and shows a dialog, so it must run on the UI thread. The title
                // is passed both as the title and as the description text, and
                // kmShareDescription_km is not passed on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareEls(kmShareResourceId, kmShareImageUrl, kmShareTitle_km, kmShareUrl, kmShareTitle_km, kmShareResourceType);
                    }
                });
            }

            /**
             * 播放知识
             * @param courseId
             * @param scoId
             */
            @android.webkit.JavascriptInterface
            public void playSco(String courseId, String scoId) {
                // Bundles both ids into one message, because a Message carries only a single
                // object. The handler unpacks them to start the player.
                Pair pair = new Pair<>(courseId, scoId);
                Message.obtain(handler, PLAY_MESSAGEWHAT, pair).sendToTarget();
            }

            @android.webkit.JavascriptInterface
            public void courseDownload(String courseId) {
                Message.obtain(handler, DOWNLOAD_MESSAGEWHAT, courseId).sendToTarget();
            }

            @android.webkit.JavascriptInterface
            public void loadCourseStudy(String sId, Boolean jsessionId) {
                // Runs directly on the bridge thread, so any UI work that checkUserCanLoadCourse
                // does must switch threads by itself.
                ElsNativeUtil.checkUserCanLoadCourse(sId, jsessionId, ElsMainActivity.this);
            }

            @android.webkit.JavascriptInterface
            public void accomplishedNoviceTask(String taskType, String title) {
                NoviceTaskUtil.noviceTaskCompleted(ElsMainActivity.this, taskType, title);
            }

            /**
             * 检测当前客户端微信是否支持微信支付api,有安卓直接调用
             * @return
             */
            @android.webkit.JavascriptInterface
            public boolean isSupportWxPay() {
                IWXAPI api = WXAPIFactory.createWXAPI(ElsMainActivity.this, WX_APP_ID);
                // Tells the page whether the installed WeChat app reports an API level at or above
                // the fixed threshold that payment needs. The result goes straight back to the
                // calling script.
                return api.getWXAppSupportAPI() >= 570425345;
            }

            /**
             * 生成微信订单
             * @param wxPayReqData
             * @return
             */
            @android.webkit.JavascriptInterface
            public String unifiedorder(String wxPayReqData) {
                // Blocks the bridge thread for the whole HTTP round trip, and the page receives
                // the result as this method's return value.
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                Gson gson = new Gson();
                WxPayReqData wxPayData = gson.fromJson(wxPayReqData, WxPayReqData.class);
                // Despite its name, this freshly generated value becomes nonce_str. The real trade
                // number, out_trade_no2, comes from the caller's JSON.
                String out_trade_no = WxPayUtil.genNonceStr();
                String out_trade_no2 = wxPayData.getOut_trade_no();

                Map<String, String> packageParams = new HashMap<String, String>();
                packageParams.put("appid", WX_APP_ID);
                packageParams.put("attach", wxPayData.getAttach());
                packageParams.put("body", wxPayData.getBody());
                packageParams.put("detail", wxPayData.getDetail());
                packageParams.put("mch_id", WX_PARTNER_ID);
                packageParams.put("nonce_str", out_trade_no);

                // 将url赋值
                packageParams.put("notify_url", wxPayData.getNotify_url());
                packageParams.put("out_trade_no", out_trade_no2);
                packageParams.put("spbill_create_ip", wxPayData.getSpbill_create_ip());
                packageParams.put("total_fee", String.valueOf(wxPayData.getTotal_fee()));
                //指定支付方式为，公众号app支付
                packageParams.put("trade_type", "APP");

                // The signature is computed over every field before "sign" is added, so the
                // signature never covers itself. Any field changed after this line makes it
                // invalid.
                String sign = WxPayUtil.getSign(packageParams);
                packageParams.put("sign", sign);

                String xml = WxPayUtil.toXml(packageParams);
                String entity = null;
                try {
                    // Turns the platform-charset bytes of the XML into a string with one char per
                    // byte. Encoding that string back as ISO8859-1 gives the original bytes again,
                    // which keeps multi-byte text in fields such as body intact.
                    entity = new String(xml.getBytes(), "ISO8859-1");
                } catch (UnsupportedEncodingException e) {
                    LogUtil.error(e);
                }

                byte[] buf = Util.httpPost(url, entity);
                String content = new String(buf);
                // If the response cannot be decoded into a map, resData stays empty and the page
                // receives JSON of an object with no fields set.
                Map<String, String> xmlMap = WxPayUtil.decodeXml(content);
                //转成后续的json实体解析
                WxPayUnifiedorderResData resData = new WxPayUnifiedorderResData();
                if (xmlMap != null) {
                    resData.setAppid(xmlMap.get("appid"));
                    resData.setMch_id(xmlMap.get("mch_id"));
                    resData.setNonce_str(xmlMap.get("nonce_str"));
                    resData.setPrepay_id(xmlMap.get("prepay_id"));
                    resData.setResult_code(xmlMap.get("result_code"));
                    resData.setReturn_code(xmlMap.get("return_code"));
                    resData.setReturn_msg(xmlMap.get("return_msg"));
                    resData.setSign(xmlMap.get("sign"));
                    resData.setTrade_type(xmlMap.get("trade_type"));
                }

                return new Gson().toJson(resData);

            }

            /**
             * 微信支付
             *
             * @param paramJson
             */
            @android.webkit.JavascriptInterface
            public void pay(String paramJson) {
                // Stores "pay" under pay_type, while doPay stores "doPay", so the stored value
                // records which entry point started the last payment.
                TbcSharedpreferences.save("pay_type", "pay");
                LogUtil.debug("paramJson------------>", paramJson);
                //使用gson解析prepayid，然后生成PayReq参数
                Gson gson = new Gson();
                WxPayPayJSParam wxPayPayJSParam = gson.fromJson(paramJson, WxPayPayJSParam.class);
                String prepayId = wxPayPayJSParam.getPrepayid();
                //订单号
                String out_trade_no_order = wxPayPayJSParam.getOutTradeNoStr();
                // Saves the order number next to pay_type, so code outside this bridge call can
                // read it after WeChat returns.
                TbcSharedpreferences.save("out_trade_no", out_trade_no_order);
                //生成用于微信支付的api
                IWXAPI api = WXAPIFactory.createWXAPI(ElsMainActivity.this, WX_APP_ID);
                //注册appid
                api.registerApp(WX_APP_ID);

                //---------------------生成签名串----------------------
                PayReq req = new PayReq();
                req.appId = WX_APP_ID;
                req.partnerId = WX_PARTNER_ID;
                req.prepayId = prepayId;
                req.nonceStr = WxPayUtil.genNonceStr();
                // Seconds since the epoch as a string. For example, 1234567 ms becomes "1234".
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                req.packageValue = "Sign=WXPay";
                //注意package的值为固定
                Map<String, String> signParams = new HashMap<String, String>();
                signParams.put("appid", req.appId);
                signParams.put("noncestr", req.nonceStr);
                signParams.put("package", req.packageValue);
                signParams.put("partnerid", req.partnerId);
                signParams.put("prepayid", req.prepayId);
                signParams.put("timestamp", req.timeStamp);
                req.sign = WxPayUtil.getSign(signParams);
                api.sendReq(req);
            }

            /**
             * 微信支付
             *
             * @param prepayId
             */
            @android.webkit.JavascriptInterface
            public void doPay(String prepayId) {
                LogUtil.debug("prepayid------------>", prepayId);
                TbcSharedpreferences.save("pay_type", "doPay");
                //生成用于微信支付的api
                IWXAPI api = WXAPIFactory.createWXAPI(ElsMainActivity.this, WX_APP_ID);
                //注册appid
                api.registerApp(WX_APP_ID);

                PayReq req = new PayReq();
                req.appId = WX_APP_ID;
                req.partnerId = WX_PARTNER_ID;
                req.prepayId = prepayId;
                req.nonceStr = WxPayUtil.genNonceStr();
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                req.packageValue = "Sign=WXPay";
                //注意package的值为固定
                Map<String, String> signParams = new HashMap<String, String>();
                signParams.put("appid", req.appId);
                signParams.put("noncestr", req.nonceStr);
                signParams.put("package", req.packageValue);
                signParams.put("partnerid", req.partnerId);
                signParams.put("prepayid", req.prepayId);
                signParams.put("timestamp", req.timeStamp);
                req.sign = WxPayUtil.getSign(signParams);
                api.sendReq(req);

            }
        }, "mobile_android");
    }

    /**
     * 分享
     * */
    private void shareEls(final String id, final String imgUrl, final String title, final String shareUrl, final String titles, final String type) {
        final LiveShare liveShare = new LiveShare(this);

        ElsShareDialog elsShareDialog = new ElsShareDialog(this, new ElsShareDialog.ItemSelectedListener() {
            @Override
            public void itemSelected(int eventID) {

                switch (eventID){
                    case 0:
                        liveShare.wxFriendShare(title,titles,imgUrl,shareUrl);
                        break;
                    case 1:
                        liveShare.wxCircleShare(title,titles,imgUrl,shareUrl);
                        break;
                    case 2:
                        if(WelcomeLocalDataSource.getEnabledColleague()){
                            liveShare.tsCircleShare(id, imgUrl, title, shareUrl, titles, "els");
                        } else {
                            ActivityUtils.showCenterShortToast(ElsMainActivity.this, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                }
            }
        });
        elsShareDialog.show();

    }

    /**
     * 初始化hander
     */
    private void initHandler() {

        // Bound to the looper of the thread that runs onCreate, the main thread, so handleMessage
        // can start activities even when a message was posted from the bridge thread.
        handler = new Handler(Looper.myLooper()) {
            /**
             * 消息处理
             * @param msg
             */
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PLAY_MESSAGEWHAT:
                        Intent playIntent = new Intent();
                        Pair pair = (Pair) msg.obj;
                        playIntent.setClass(ElsMainActivity.this, ElsScoPlayerActivity.class);
                        playIntent.putExtra("courseId", (String) pair.first);
                        playIntent.putExtra("sco_id", (String) pair.second);
                        // Started for a result so that onActivityResult can reload the page once
                        // the player closes.
                        startActivityForResult(playIntent,REQUESTCODE);
                        break;
                    case DOWNLOAD_MESSAGEWHAT:
                        Intent downloadIntent = new Intent();
                        downloadIntent.setClass(ElsMainActivity.this, DmCourseDetailActivity.class);
                        downloadIntent.putExtra("courseId", (String) msg.obj);
                        startActivity(downloadIntent);
                        break;
                    // Code 107 is posted only by socializeShare's custom colleague-circle button.
                    // Its object is the filled-in ColleagueShare, passed on as "shareKmDetail".
                    case 107:
                        ColleagueShare colleagueShare = (ColleagueShare) msg.obj;
                        Intent intent = new Intent(ElsMainActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shareKmDetail", colleagueShare);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any exception thrown during the configuration change, including one from super, is
        // printed rather than allowed to end the activity.
        try {
            super.onConfigurationChanged(newConfig);
            LogUtil.debug("------------onconfig");
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a share board listing WeChat and WeChat Moments plus a custom colleague-circle button.
     * A platform click shares a web link through the Umeng SDK. A click on the custom button posts
     * message 107 so that the handler opens the colleague share screen.
     */
    public void socializeShare(final String kmShareTitle_km, final String kmShareDescription_km, final String kmShareUrl,
            final String kmShareImageUrl, final String kmShareResourceId, final String kmShareResourceType) {
        final ColleagueShare colleagueShare = new ColleagueShare();

        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate",
                        "discover_workmate")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // colleagueShare is created once per board and refilled with the same
                        // values on every click, so repeated clicks send identical data.
                        colleagueShare.setShareTitle(kmShareTitle_km);
                        colleagueShare.setShareDescription(kmShareDescription_km);
                        colleagueShare.setShareUrl(kmShareUrl);
                        colleagueShare.setImageUrl(kmShareImageUrl);
                        colleagueShare.setResourceId(kmShareResourceId);
                        colleagueShare.setResourceType(kmShareResourceType);

                        // The custom button reports no SHARE_MEDIA, so a null value with the
                        // matching keyword marks a colleague-circle click. A null value with any
                        // other keyword is ignored.
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
                                Message.obtain(handler, 107, colleagueShare).sendToTarget();
                            }
                        } else {
                            UMShareListener mShareListener = new ShareUtil.CustomShareListener(ElsMainActivity.this);
                            UMWeb web = new UMWeb(kmShareUrl);
                            web.setTitle(kmShareTitle_km);
                            UMImage img = new UMImage(ElsMainActivity.this, kmShareImageUrl);
                            web.setThumb(img);
                            web.setDescription(kmShareDescription_km);
                            new ShareAction(ElsMainActivity.this).withMedia(web)
                                    .setPlatform(share_media).setCallback(mShareListener).share();
                        }

                    }
                }).open();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUESTCODE:
                // The reload is posted to the web view's queue, so it runs after the result has
                // been delivered instead of inside this callback.
                mX5WebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mX5WebView.reload();
                    }
                });
                break;
         }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mX5WebView is null until initWebView has run. Pages whose URL contains
        // "mobileWxPayIndex.do" or "/order_pay/" are not reloaded, so a payment page keeps its
        // state when the user comes back. Every other non-blank page reloads on each resume.
        if(mX5WebView!=null){
            String url = mX5WebView.getOriginalUrl();
            if(!StringUtils.isBlank(url) && !url.contains("mobileWxPayIndex.do")
                    && !url.contains("/order_pay/")) {
                mX5WebView.reload();
            }

            
        }
    }

}
