/*
 * Shows an activity's details as an H5 page in an X5 web view, under a custom title layout that
 * only has a return button. The page's scripts reach native code through a JavaScript object named
 * mobile_android. goToActivityListPage closes the screen. openActivityByState passes activity
 * JSON, which is parsed into ActInfo and opened through TamUtil. Both script calls are posted as
 * Messages to a Handler on the onCreate thread, so the actual work runs on that looper.
 * initHandler runs before super.onCreate, so the handler already exists whatever the base class
 * does during its onCreate.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.WebViewJavaScriptFunction;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;

/**
 * 活动详情页
 */
public class TamActivityDetailActivity extends BaseWebViewActivity {
    /**
     * Message codes: 100 finishes the screen and 101 opens an activity from JSON, both handled in
     * initHandler.
     */
    private static final int BACK_MESSAGEWHAT = 100;
    /**
     * Name under which the interface object is exposed to the page's JavaScript.
     */
    public static final String JSOBJECTNAME = "mobile_android";
    private Handler handler;
    private static final int NAVIGATION_MESSAGEWHAT = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initHandler();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View initTitleLayout() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.tam_activity_detail, null);
        ImageView returnBtn = (ImageView) inflate.findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        return inflate;
    }

    /**
     * Returning null means no native title text is used; the page provides its own.
     */
    @Override
    protected TextView showPageTitle() {
        // 不使用原生标题，返回null
        return null;
    }


    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // The interface is registered before loadUrl, so the first page's scripts can reach it.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void goToActivityListPage() {
                // Script bridge calls arrive on a WebView thread rather than the UI thread, so
                // finish is posted to the handler instead of being called here.
                Message.obtain(handler,BACK_MESSAGEWHAT).sendToTarget();

            }

            @JavascriptInterface
            public void openActivityByState(String activityInfoJson){
                // The raw JSON string travels in msg.obj and is parsed on the handler's thread.
                Message.obtain(handler,NAVIGATION_MESSAGEWHAT,activityInfoJson).sendToTarget();
            }
        }, JSOBJECTNAME);
        webView.loadUrl(getUrl());
    }

    private void initHandler(){
        // Looper.myLooper() is the looper of the thread running onCreate, so handleMessage runs on
        // that thread.
        handler=new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case BACK_MESSAGEWHAT:
                        finish();
                        break;
                    case NAVIGATION_MESSAGEWHAT:
                        Gson gson=new Gson();
                        // Malformed JSON makes Gson throw on the handler thread; nothing here
                        // catches it.
                        ActInfo actInfo=gson.fromJson((String) msg.obj,ActInfo.class);
                        TamUtil.openActivityByState(actInfo,TamActivityDetailActivity.this);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Builds the detail page URL from Intent extras. With both flags set and activity 42, it is
     * protocol + host +
     * /mobile/html/mobile/trainActivity.index.do?corpCode=C&activityOrigin=extension&eln_session_id=S#/activity_detail/42.
     * The part after # is the hash route that carries the activity id.
     */
    private String getUrl(){
        Intent intent = getIntent();
        String activityId = intent.getStringExtra("activityId");
        boolean needAuthority=intent.getBooleanExtra("need_authority",false);
        boolean isExtension=intent.getBooleanExtra("is_extension",false);
        //corpCode
        StringBuilder url=new StringBuilder();
        url.append(GlobalH5UrlDefine.wxProtocol);
        url.append(AppEnvConstants.host);
        url.append("/mobile/html/mobile/trainActivity.index.do?");
        if (needAuthority){
            url.append("corpCode=");
            url.append(MainApplication.getUserInfo().getCorpCode());
            // Each optional parameter ends with &, so the session id is always the last query
            // parameter and needs no separator of its own.
            url.append("&");
        }
        //activityOrigin
        if (isExtension){
            url.append("activityOrigin=");
            url.append("extension");
            url.append("&");
        }
        //sessionId
        url.append("eln_session_id=");
        url.append(MainApplication.getSessionId());

        //id
        url.append("#/activity_detail/");
        url.append(activityId);
        return url.toString();
    }
}
