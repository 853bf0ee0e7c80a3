package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the screens that show one H5 page: the subclass supplies the title bar
 * ({@link #initTitleLayout()}), the TextView that should follow the page's title
 * ({@link #showPageTitle()}, null to keep a fixed title) and sets up and loads the web view
 * ({@link #initWebView(X5WebView)}). Below the title bar a thin bar shows the loading progress.
 * {@link #webView_title} is the title shown: the "title" extra, or else the page's own title.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

	/** 当前显示的标题 */
	protected String webView_title;

	/** 网页加载进度条（标题栏下方） */
	protected ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final and read once, so the title callback compares against the intent's title, not
		// later changes to webView_title.
		final String fixedTitle = getIntent() != null ? getIntent().getStringExtra("title") : null;
		webView_title = fixedTitle;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		View titleLayout = initTitleLayout();
		if (titleLayout != null) {
			root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The horizontal style shows a bar, and a maximum of 100 matches the 0–100 progress that
		// onProgressChanged reports.
		mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		int progressHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		root.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight));

		X5WebView webView = new X5WebView(this);
		// Height 0 with weight 1 lets the web view fill everything below the title bar and the
		// progress bar.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// Called after initTitleLayout, so the subclass can return a TextView it created there.
		final TextView pageTitleView = showPageTitle();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar is hidden when loading completes and shown again when a new load reports
				// progress.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A title from the intent always wins for webView_title, but pageTitleView still
				// follows the page's title.
				if (TextUtils.isEmpty(fixedTitle) && !TextUtils.isEmpty(title)) {
					webView_title = title;
				}
				if (pageTitleView != null && !TextUtils.isEmpty(title)) {
					pageTitleView.setText(title);
				}
			}
		});

		// The content is set before initWebView, so the status bar is coloured and the web view is
		// already attached when the subclass loads it.
		setContentView(root);
		initWebView(webView);
	}

	/**
	 * 标题栏布局，null 时不显示标题栏
	 */
	protected abstract View initTitleLayout();

	/**
	 * 显示网页标题的控件，null 时不随网页标题变化
	 */
	protected abstract TextView showPageTitle();

	/**
	 * 设置并加载WebView
	 */
	protected abstract void initWebView(@NonNull X5WebView webView);
}
