/*
 * Shows one fixed web page inside the base web-view activity, with a native title bar carrying a
 * fixed title. The base class supplies the title layout through initTitleLayout and hands over the
 * X5WebView through initWebView. That stored view is then paused, resumed and destroyed along with
 * the activity, and the Back key steps through its page history before closing the screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.mc.character.StringUtils;

public class WebSiteActivity extends BaseWebViewActivity {

	private static final String url = "http://campus.example/index.html";
	private static final String title = "示例课堂";

	private boolean isShowNativeHead = true;
	private X5WebView mWebView;
	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the secure window flag applies before any content is drawn.
		AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle
			persistentState) {
		// Same secure-flag-before-super order as the single-argument overload, for the entry point
		// that also receives persistable state.
		AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected View initTitleLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
		RelativeLayout headTitle = (RelativeLayout) v.findViewById(R.id.app_webview_title_layout);
		headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);

		TextView finish = (TextView) v.findViewById(R.id.return_btn);
		initFinishBtn(finish);
		mTextView = (TextView) v.findViewById(R.id.app_webview_title_tv);
		if(mTextView != null && StringUtils.isNotEmpty(title)) {
			mTextView.setText(title);
		}
		return v;
	}

	@Override
	protected TextView showPageTitle() {
		// title is a non-empty constant, so this always returns null; mTextView would be returned
		// only if title were empty.
		return StringUtils.isNotEmpty(title)?null:mTextView;
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		// Stored so that the lifecycle callbacks and the Back-key handling act on this same view.
		mWebView = webView;
		mWebView.loadUrl(url);
	}

	@Override
	protected void onPause() {
		if(mWebView != null) {
			mWebView.onPause();
		}
		// The web view is paused before super.onPause, while onResume resumes it after
		// super.onResume.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// No null check here, so this relies on initWebView having already stored the view.
			if (mWebView.canGoBack()) {
				//返回网页上一页面
				mWebView.goBack();
			} else {
				finish();
			}
			// Consumed in both branches, so the default Back handling never runs for a Back
			// key-down.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
