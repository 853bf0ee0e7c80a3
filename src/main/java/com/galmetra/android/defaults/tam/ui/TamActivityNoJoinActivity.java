/*
 * Shows the H5 page for an activity the user has not signed up for, in an X5 web view with a
 * progress bar. The URL is the shared H5 base (built from the corp code, session id and app
 * version) followed by tamNotJoinUrl formatted with the Intent's signId. A WebChromeClient feeds
 * load progress to the bar and hides it at 100. The close button and the back key both finish the
 * screen, and onDestroy tears down the web view.
 */
package com.galmetra.android.defaults.tam.ui;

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
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 微活动-未报名活动Activity
 */
public class TamActivityNoJoinActivity extends BaseAppCompatActivity {

  /* WEBVIEW */
  private X5WebView mWebview;
  /* 加载进度条 */
  private ProgressBar mProgressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tam_no_join);
    initComponents();
  }

  private void initComponents(){
    initCloseBtn();
    initWebView();
  }

  private void initCloseBtn() {
    TextView closeBtn = (TextView) findViewById(R.id.return_btn);
    // The layout may not contain a return_btn view, so the listener is only attached when one is
    // found.
    if(closeBtn != null){
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }

  /* 初始化webview */
  private void initWebView(){
    Intent intent = getIntent();
    String signId = intent.getStringExtra("signId");

    mWebview = (X5WebView) findViewById(R.id.tam_activity_no_join_webview);

    StringBuilder urlBuffer = new StringBuilder();
    String h5BaseUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false,MainApplication.getCorpCode(),
        MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()));
    urlBuffer.append(h5BaseUrl);

    // signId fills the format placeholder; a missing extra is formatted as the text null.
    urlBuffer.append(String.format(GlobalH5UrlDefine.tamNotJoinUrl, signId));
    mWebview.loadUrl(urlBuffer.toString());
    // The bar is looked up before the chrome client is attached, so progress callbacks never see a
    // null field.
    mProgressBar = (ProgressBar) findViewById(R.id.tam_activity_no_join_progressbar);
    mWebview.setWebChromeClient(new ProgressBarWebChromeClient());

  }
  private class ProgressBarWebChromeClient extends WebChromeClient
  {
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
      mProgressBar.setProgress(newProgress);

      // Once hidden at 100, the bar is not shown again by this code, even for later page loads.
      if (newProgress == 100)
      {
        mProgressBar.setVisibility(View.GONE);
      }

      super.onProgressChanged(view, newProgress);
    }

  }

  @Override
  protected void onDestroy() {
    if (mWebview != null) {
      // Child views are removed before destroy so the web view holds none of them when it is
      // destroyed.
      mWebview.removeAllViews();
      mWebview.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key-down event finishes the screen; the event is still passed on to the default
    // handling afterwards.
    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
      finish();
    }
    return super.onKeyDown(keyCode,event);
  }
}
