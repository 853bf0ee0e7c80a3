/*
 * Shows one web page in an X5WebView under a native header that can be hidden. The page URL, the
 * title and whether the header shows all come from the launching intent. initData fills these
 * three fields during onCreate, and initTitleLayout and initWebView then read them. onDestroy
 * tears the web view down.
 */
package com.galmetra.android.defaults.wb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;

public class WbMainWebViewActivity extends BaseWebViewActivity {

  private String title;
  private String url;
  private boolean isShowNativeHead = true;
  X5WebView mWebView;
  TextView mTextView;

  /**
   * The extras are loaded before the base onCreate, so the fields are already set if the base
   * class builds the header or the web view from there.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    initData();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View initTitleLayout() {
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.app_webview,null);
    RelativeLayout headTitle = (RelativeLayout) view.findViewById(R.id.app_webview_title_layout);
    // The show_native_head extra defaults to true, so a launch that leaves it out keeps the header
    // visible.
    headTitle.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
    TextView returnBtn = (TextView) view.findViewById(R.id.return_btn);
    initFinishBtn(returnBtn);
    mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
    // With no title extra, the header text is left as it is.
    if(mTextView != null && StringUtils.isNotEmpty(title)){
      mTextView.setText(title);
    }
    return view;
  }

  @Override
  protected TextView showPageTitle(){
    // Returns null when the intent supplied a title, and the header's title view only when it did
    // not.
    return StringUtils.isNotEmpty(title) ? null : mTextView;
  }

  @Override
  protected void initWebView(@NonNull X5WebView webView) {
    this.mWebView = webView;
    LogUtil.debug("webview.url------->" + url);
    webView.loadUrl(url);
  }

  private void initData() {
    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    url = intent.getStringExtra("url");
    isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
  }

  @Override protected void onDestroy() {
    // mWebView stays null if initWebView never ran. The web view's children are removed before
    // destroy releases it.
    if (mWebView != null) {
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    super.onDestroy();
  }
}
