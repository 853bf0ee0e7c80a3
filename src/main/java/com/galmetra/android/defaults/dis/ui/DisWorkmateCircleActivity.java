/*
 * Hosts the colleague-circle web page in an X5 web view, built from the host plus corp code,
 * session id and app version. The return button and back key move back through web history or
 * close the activity. The activity registers itself as the script object "mobile_android", so page
 * script can call goToNextPage to open DisSendColleagueActivity. onResume runs initWebView again,
 * so each resume reloads the index page and re-registers the interface and progress client.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述：同事圈
 **/

public class DisWorkmateCircleActivity extends BaseAppCompatActivity {
	private ProgressBar mProgressBar;
	private X5WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis_workmate_circle);
		initComponents();
		setWebSetting();
	}

	private void setWebSetting() {
		mWebview.getSettings().setMixedContentMode(2);
	}

	private void initComponents() {
		initCloseBtn();
		initWebView();
		// The right button starts DisColleagueSendActivity.
		ImageView editText = (ImageView) findViewById(R.id.right_btn);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisWorkmateCircleActivity.this, DisColleagueSendActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initCloseBtn() {
		ImageView closeBtn = (ImageView) findViewById(R.id.return_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 能后退则返回上一个网址，否则关闭Activity
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					} else {
						finish();
					}
				}
			});
		}
	}

	private void initWebView() {
		mWebview = (X5WebView) findViewById(R.id.dis_circle_of_workmate_webView);
		GlobalH5UrlDefine.setWebViewClient(mWebview);

		// Built as protocol + host + fixed index path, followed by fixed app_id and mobileType
		// parameters and then the corp code, session id and app version.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(GlobalH5UrlDefine.wxProtocol);
		urlBuilder.append(AppEnvConstants.host);
		urlBuilder.append("/im/html/colleague");
		urlBuilder.append("/colleague.index.do?");
		urlBuilder.append("app_id=CloudStudy");
		urlBuilder.append("&mobileType=android");
		urlBuilder.append("&corp_code=" + MainApplication.getCorpCode());
		urlBuilder.append("&eln_session_id=" + MainApplication.getSessionId());
		urlBuilder.append("&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext()));
		mWebview.loadUrl(urlBuilder.toString());
		// 日志中不输出会话id
		LogUtil.debug("----------->>>>>>>", urlBuilder.substring(0, urlBuilder.indexOf("&eln_session_id=")));
		/**
		 * 供js调用的Android接口
		 */
		mWebview.addJavascriptInterface(this, "mobile_android");
		mProgressBar = (ProgressBar) findViewById(R.id.dis_circle_of_workmate_progressbar);
		// Page load progress drives mProgressBar through ProgressBarWebChromeClient.
		mWebview.setWebChromeClient(new ProgressBarWebChromeClient());
	}

	@Override
	protected void onDestroy() {
		if (mWebview != null) {
			// Child views are removed before destroy releases the web view.
			mWebview.removeAllViews();
			mWebview.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs initWebView on every resume, including the first one right after onCreate, so the
		// index URL is rebuilt and loaded again each time.
		initWebView();
	}

	// ------- WebChromeClient -------
	private class ProgressBarWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// The bar is hidden once loading reaches 100; nothing in this class shows it again.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);

		}
	}

	/**
	 * 点击返回上一页面而不是退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With web history, being on the index page still finishes the activity instead of going
		// back; the back press is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mWebview.canGoBack()) {
				if (mWebview.getUrl().contains("colleague.index.do")) {
					finish();
				} else {
					mWebview.goBack();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转至同事圈发动态页面
	 */
	@JavascriptInterface
	public void goToNextPage() {
		LogUtil.debug("goToNextPage", "==============================");
		// Defers starting DisSendColleagueActivity to a Runnable posted on a Handler created in
		// this call.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(DisWorkmateCircleActivity.this, DisSendColleagueActivity.class);
				startActivity(intent);
			}
		});
	}
}
