/*
 * Shows one study statistic page in an X5 web view, chosen by the "studyType" intent extra, which
 * sets both the header title and the URL to load. The coin-detail type loads its own H5 address.
 * Every other type loads the shared base address plus a language parameter and the type as a hash
 * route. A progress client fills the bar during loading, and a page-finished callback reveals a
 * rule link when the loaded page's title matches a fixed text. The back key walks the web history
 * before closing the screen, and onDestroy tears the web view down.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MeStudyWebActivity extends BaseAppCompatActivity{
	
	private X5WebView mWebView;
	
	private ProgressBar mProgressBar;
	
	private TextView titleText;
	
	private TextView ruleText;
	
	private String currentTitle;
	
	/**
	 * Holds the "studyType" extra, which picks both the title and the page route.
	 */
	private String urlDetail;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_study_web);
		urlDetail = getIntent().getStringExtra("studyType");
		initView();
	}
	
	private void initView(){
		titleText = (TextView) findViewById(R.id.me_study_title_tv);
		ruleText = (TextView) findViewById(R.id.me_coin_rule);
		// Only these six keys set a title; any other or missing value keeps the layout's default
		// text.
		if(StringUtils.isNotEmpty(urlDetail)){
			if(urlDetail.equals("finishPeriodDetail")) {
				titleText.setText(R.string.me_main_finish_period);
			}else if(urlDetail.equals("scoreDetail")) {
				titleText.setText(R.string.me_main_study_score);
			}else if(urlDetail.equals("userCredit")) {
				titleText.setText(R.string.me_main_credit_canuse);
			}else if(urlDetail.equals("accountCoinDetails")){
				titleText.setText(R.string.me_main_guang_hua_coin_detail);
			}else if(urlDetail.equals("creditDetail")){
				titleText.setText(R.string.me_main_credit_total);
			}else if(urlDetail.equals("studyPeriodDetail")) {
				titleText.setText(R.string.me_main_learn_time);
			}
		}
		initCloseBtn();
		initWebView();
	}
	private void initCloseBtn() {
		TextView closeBtn = (TextView) findViewById(R.id.return_btn);
		if(closeBtn != null){
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MeStudyWebActivity.this.finish();
				}
			});
		}
	}
	private void initWebView(){
		mWebView = (X5WebView) findViewById(R.id.me_study_webView);
		mProgressBar = (ProgressBar) findViewById(R.id.me_study_progressbar);
		
		if("accountCoinDetails".equals(urlDetail)){
			StringBuilder coinUrlBuilder =new StringBuilder();
			// The H5 URL is formatted with the company code, the session id and the app version
			// name; unlike the other branch, no language parameter or route is added.
			String coinResultUrl= GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.coinDetailUrl,false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()));
			coinUrlBuilder.append(coinResultUrl);
			mWebView.loadUrl(coinUrlBuilder.toString());
			// the url carries the session id, so only the page type is logged
			LogUtil.debug("MeStudy------->",urlDetail);
		}
		else{
			StringBuilder urlBuilder =new StringBuilder();
			String resultUrl= GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl,false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()));
			urlBuilder.append(resultUrl);
			urlBuilder.append(MeUtil.appendLanguageCookie());
			// The type becomes a hash route, so "scoreDetail" gives "...#/scoreDetail"; a missing
			// extra gives "#/null" through string concatenation.
			urlBuilder.append("#/"+urlDetail);
			mWebView.loadUrl(urlBuilder.toString());
			LogUtil.debug("MeStudy------->",urlDetail);
		}
		mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
		GlobalH5UrlDefine.setWebViewClient(mWebView);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				currentTitle = mWebView.getTitle();
				// The rule link is shown only when the finished page's title equals this fixed
				// text. Once shown, nothing here hides it again for later pages.
				if(StringUtils.isNotEmpty(currentTitle) && currentTitle.equals("光华币明细")){
					ruleText.setVisibility(View.VISIBLE);
					ruleText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records a coin-rule event before opening the rule screen.
							new CkEventColectionUtil().pushCoinRule();
							Intent intent = new Intent(MeStudyWebActivity.this,MeCoinRuleActivity.class);
							startActivity(intent);
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		if(mWebView != null){
			// Child views are removed before destroy, so the web view is torn down ahead of the
			// activity's own teardown.
			mWebView.removeAllViews();
			mWebView.destroy();			
		}
		super.onDestroy();
	}
	
	private class ProgressBarWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// The bar is hidden at 100 percent and nothing here shows it again for later loads.
			if(newProgress == 100){
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			    if ((keyCode == KeyEvent.KEYCODE_BACK)  && event.getAction() == KeyEvent.ACTION_DOWN) {
			        // Back returns to the previous web page while history exists and only closes
			        // the activity from the first page; returning true consumes the key.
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
