/*
 * Shows the shipping-address page inside an X5WebView, with a fixed title and a return button that
 * closes the screen. The URL joins the H5 protocol, the environment host, a fixed path, the app
 * version and the current session id. The page gets a ShareJsInterface bridge named
 * mobile_android. The back key closes the activity at once instead of walking back through web
 * history.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.util.AppInfoUtil;

//收货地址页面
public class MeAddressActivity extends BaseAppCompatActivity {

	private X5WebView add_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_address);
		initData();

	}

	private void initData() {
		TextView webView_title = (TextView) findViewById(R.id.webview_title);
		webView_title.setText("收货地址");
		TextView textView = (TextView) findViewById(R.id.return_btn);
		// The return button may be absent from the layout, but the title view is used without a
		// check.
		if (textView != null) {
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

		initWebView();

	}

	private void initWebView() {
		add_webView = (X5WebView) findViewById(R.id.address_tbc_webview);

		String protocol = GlobalH5UrlDefine.wxProtocol;
		String host = AppEnvConstants.host;
		String path = "/imall/html/user/mobile/cardAddress.do";

		String version = "?mobileType=android&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext());
		// Starts with '&' because the version part already opened the query with '?', so the two
		// must stay in this order.
		String session = "&eln_session_id=" + MainApplication.getSessionId();

		add_webView.loadUrl(protocol + host + path+version + session);
		add_webView.addJavascriptInterface(new ShareJsInterface(this, add_webView), "mobile_android");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reads the key code from the event, not from the keyCode parameter, and consumes only the
		// key-down of back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
