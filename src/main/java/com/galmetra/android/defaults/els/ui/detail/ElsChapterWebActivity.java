/*
 * Shows an online or document-style course chapter in an X5 web view with a title bar, a return
 * button and a full-screen toggle. onCreate fills the course fields from the intent before the
 * base onCreate, so initWebView can build the study URL from the course id, standard and title.
 * The return button and the back key share one exit rule. Once the page counts as loaded, the
 * page's exitH5Study script is asked to leave; otherwise the activity simply finishes. The toggle
 * switches between forced landscape full screen and portrait, showing the return button again.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 在线课程、文档类课程
 * 
 */
public class ElsChapterWebActivity extends BaseWebViewActivity {
	private TextView titleText;
	private X5WebView mWebView;
	private String courseId = "";
	private String currentTitle;
	private String courseStandard = "";
	/**
	 * Stays null until the first onPageFinished callback; both exit paths then fill it from the
	 * progress bar's visibility instead.
	 */
	private Boolean isFinish = null;
	private RelativeLayout els_chapter_web_title_layout;
	private LinearLayout activity_els_chapter_web;
	private TextView changeorientation;
	private TextView closeBtn;
	private boolean isFulllScreen = false;
	private boolean isShowTitle = false;
	private ElsCourseInfo elsCourseInfo;

	ElsCourseVerification elsCourseVerification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppCommonUtil.addWindowFlagSecure(this.getWindow(),
				"up_my_course");
		// Must run before super.onCreate so courseId, courseStandard and currentTitle are set
		// before the web view is set up.
		initData();
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it looks up views in the layout installed by the base
		// class.
		initCloseBtn();
		//保证切换语言后立即生效
		LanguageUtil.getInstance().setConfiguration();
	}

	@Override
	protected View initTitleLayout() {
		LayoutInflater inflater = LayoutInflater.from(this);
		AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");
		View titleLayout = inflater.inflate(
				R.layout.activity_els_chapter_web, null);
		titleText = (TextView) titleLayout
						.findViewById(R.id.els_chapter_web_title_tv);
		return titleLayout;
	}

	@Override
	protected TextView showPageTitle() {
		return null;
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		// The title is kept only when non-empty, so a course without a title leaves the layout's
		// text as it is.
		if (StringUtils.isNotEmpty(currentTitle)) {
			titleText.setText(currentTitle);
		}
		mWebView = webView;
		// Marks the page as loaded so that later exits go through the page's exitH5Study script
		// rather than closing directly.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isFinish = true;
			}
		});
		
		GlobalH5UrlDefine.setWebViewClient(mWebView);

		// With courseId "42" and a standard other than CHAPTEROLINEURL, the URL ends
		// "...&eln_session_id=S#/myCourse/42/COURSE_COURSE_STUDY/<standard>". For CHAPTEROLINEURL
		// the same path follows the query with no "#".
		StringBuilder builder = new StringBuilder();
		builder.append("http://").append(AppEnvConstants.host)
				.append(GlobalH5UrlDefine.wxBaseUrl).append("?");
		builder.append("corp_code=" + MainApplication.getCorpCode());
		builder.append("&cloud_version="
				+ AppInfoUtil.getVersionName(MainApplication.getContext()));
		builder.append("&mobileType=android");
		builder.append("&eln_session_id=" + MainApplication.getSessionId());
		//CHAPTEROLINEURL 类型的课程路径不带 # 路由
		if(courseStandard.compareTo("CHAPTEROLINEURL") == 0){
			builder.append("/myCourse/" + courseId);
		}else {
			builder.append("#/myCourse/" + courseId);
		}
		
		builder.append("/" + "COURSE_COURSE_STUDY");
		builder.append("/" + courseStandard);
		mWebView.loadUrl(builder.toString());
		// 日志中隐去会话标识
		LogUtil.debug("okhttp== 在线课程、文档类课程", builder.toString().replace(
				"eln_session_id=" + MainApplication.getSessionId(), "eln_session_id=***"));

		// Exposes the share bridge to page scripts as the global object "mobile_android", built
		// with the same course info that was read from the intent.
		mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView, elsCourseInfo),
				"mobile_android");
	}

	/**
	 * If the "ELS" extra is missing, courseId and courseStandard stay "" and currentTitle stays
	 * null. The URL then carries an empty course id.
	 */
	private void initData() {
		Intent i = getIntent();
		elsCourseInfo = (ElsCourseInfo) i.getSerializableExtra("ELS");
		elsCourseVerification = (ElsCourseVerification) i.getSerializableExtra("protocol");
		if (elsCourseInfo != null) {
			courseId = elsCourseInfo.getId();
			courseStandard = elsCourseInfo.getCourseStandard();
			currentTitle = elsCourseInfo.getCourseTitle();
		}
	}

	/**
	 * 显示标题栏，并设置返回按钮和全屏切换按钮的点击事件.
	 */
	private void initCloseBtn() {
		activity_els_chapter_web = (LinearLayout) findViewById(R.id.activity_els_chapter_web);
		els_chapter_web_title_layout = (RelativeLayout) findViewById(R.id.els_chapter_web_title_layout);
		els_chapter_web_title_layout.setVisibility(View.VISIBLE);
		isShowTitle = true;
		closeBtn = (TextView) this.findViewById(R.id.return_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no page-finished callback yet, a hidden progress bar (GONE) is taken to
					// mean the page has loaded.
					if (isFinish == null) {
						isFinish = mProgressBar.getVisibility() == View.GONE;
					}
					if (isFinish) {
						// Leaves it to the page script to end the study session instead of closing
						// the activity here.
						mWebView.loadUrl("javascript:exitH5Study()");
					} else {
						finish();
					}
				}
			});
		}
		changeorientation = (TextView) this.findViewById(R.id.right_btn);
		changeorientation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// SCREEN_ORIENTATION_LANDSCAPE is 0, so only plain landscape goes back to
				// portrait. Portrait, reverse portrait and reverse landscape all enter full
				// screen.
				if (getScreenOrientation() == 0) {
					changeHalfScreen();
				} else {
					initFullScreen();
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		//保证切换语言后立即生效
		LanguageUtil.getInstance().setConfiguration();
	};

	// 切换为全频幕
	private void initFullScreen() {
		// Forces landscape and hides the status bar through FLAG_FULLSCREEN. It also relabels the
		// toggle as "exit full screen" and hides the return button.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		changeorientation.setText(this.getResources().getText(
							R.string.exit_full_screen));
		closeBtn.setVisibility(View.GONE);
	}

	// 取消为全屏
	private void changeHalfScreen() {
		// Undoes initFullScreen: forces portrait, drops FLAG_FULLSCREEN, restores the toggle label
		// and shows the return button again.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		changeorientation.setText(this.getResources().getText(
							R.string.full_screen));
		closeBtn.setVisibility(View.VISIBLE);
	}

	// 根据旋转角度和屏幕宽高获得当前屏幕方向
	public int getScreenOrientation() {
		// Combines rotation with the current width and height to tell a device's natural
		// orientation. For example, a phone turned to ROTATION_90 at 1920x1080 has width > height,
		// takes the first branch and gives LANDSCAPE. A tablet at ROTATION_0 with width > height
		// falls to the else branch and also gives LANDSCAPE.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;
		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
							&& height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
							&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;
	}

	@Override
	protected void onDestroy() {
		// Detaches child views and destroys the web view before the base teardown, so it is
		// released while the activity is still alive.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Consumes the back key on its down action, so the base class never sees it. Every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishPage();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void finishPage() {
		// Web history is unwound first. Only at the first page does the exit rule from the return
		// button apply.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (isFinish == null) {
				isFinish = mProgressBar.getVisibility() == View.GONE;
			}
			if (isFinish) {
				mWebView.loadUrl("javascript:exitH5Study()");
			} else {
				finish();
			}
		}
	}
}
