/*
 * Shows the mall home page inside the app's web view screen. initTitleLayout builds a header with
 * a fixed first title and a close button that finishes the activity. initWebView builds the page
 * URL from the environment host and the session values, exposes ShareJsInterface to page scripts,
 * and after each page load copies the page's title into the header. The share button is shown only
 * while the loaded page has the goods-detail title, and tapping it calls the page's own share
 * function.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 光华福利社
 */
public class GuanghuafuliActivity extends BaseWebViewActivity {

    private String currentTitle;

    private ImageView shareBtn;

    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {

        // The header is inflated with no parent and returned to the base class through this
        // override.
        View view = LayoutInflater.from(this).inflate(R.layout.discover_fulishe_webview, null);
        titleTextView = (TextView) view.findViewById(R.id.webview_title);
        // The null checks let the layout leave out the title or close view without crashing.
        if (titleTextView != null) {
            titleTextView.setText("福利社");
        }

        TextView closeBtn = (TextView) view.findViewById(R.id.return_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        return null;
    }


    @Override
    protected void initWebView(@NonNull X5WebView webView) {

        shareBtn = (ImageView) findViewById(R.id.right_btn);

        String wxProtocol = GlobalH5UrlDefine.wxProtocol;
        String h5host = AppEnvConstants.host;
        // Each parameter string starts with "&" so the parts can simply be joined; for example
        // corp code abc becomes "&corp_code=abc". Values are appended as they are, without URL
        // encoding.
        String corp_code = "&corp_code=" + MainApplication.getCorpCode();
        String eln_session_id = "&eln_session_id=" + MainApplication.getSessionId();
        String appVersion = "&cloud_version="
                + AppInfoUtil.getVersionName(getApplicationContext());
        String deviceInfo = "&device_info=" + DeviceInfoUtil.getDeviceInfo();
        String os_version = "&os_version=" + DeviceInfoUtil.getPhoneOsVersion();
        String url = wxProtocol + h5host + "/imall/html/user/mobile/mobileIndex.do?"
                + "&app_id=CloudStudy&terminal=app&mobileType=android&channel=FIND"
                + corp_code + eln_session_id + appVersion + deviceInfo + os_version;

        webView.loadUrl(url);
        webView.addJavascriptInterface(new ShareJsInterface(this, webView),
                "mobile_android"); //将自定义类添加到webview,添加一个别名
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every page load in this web view, so the header follows the page
                // currently shown rather than the fixed first title.
                currentTitle = view.getTitle();
                titleTextView.setText(currentTitle);

                // isNotEmpty keeps a null title away from equals, and only the exact goods-detail
                // title shows the share button.
                if (StringUtils.isNotEmpty(currentTitle) && currentTitle.equals("商品详情")) {
                    shareBtn.setVisibility(View.VISIBLE);
                    // Each matching load sets a new listener in place of the previous one; a tap
                    // runs IMALL_GOODS.share() in the current page, which has to define that
                    // function.
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.loadUrl("javascript:IMALL_GOODS.share()");
                        }
                    });
                } else {
                    shareBtn.setVisibility(View.GONE);
                }
            }
        });

    }
}
