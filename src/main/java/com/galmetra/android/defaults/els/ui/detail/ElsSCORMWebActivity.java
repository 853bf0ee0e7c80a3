/*
 * Loads a course player web page into an X5WebView and connects the page's lifecycle to this
 * screen. onCreate reads the course identifiers from the launching Intent. It then builds one H5
 * URL from the host, the session, the corp code and the app version, followed by a hash route that
 * names courseId and resourceId. When the page finishes loading, the study progress is saved
 * through ElsService and the returned score, transfer and coin amounts are cached in shared
 * preferences. The same event sets isFinish, so from then on the close button and the back key ask
 * the page to exit through exitH5Study() instead of finishing the activity directly. A toolbar
 * button switches between landscape full screen and portrait half screen, guided by
 * getScreenOrientation().
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;

/**
 * @description:els课程播放
 */

public class ElsSCORMWebActivity extends BaseAppCompatActivity {
	private X5WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView titleText;
	private TextView closeBtn;// 关闭按钮
	private String courseId = "";
	private String resourceId = "";
	private String currentTitle;
	private String courseStandard = "";
	private TextView changeorientation;
	private ElsCourseInfo elsCourseInfo;

	/**
	 * These start at 0 and keep the last value parsed; a response that omits a field leaves its
	 * earlier value, which is then saved again.
	 */
	private float score = 0;
	private float coinAmount = 0;
	private float transAmount = 0;
	/**
	 * Stays false until the first onPageFinished; from then on the close button and the back key
	 * hand exit to the page script instead of calling finish().
	 */
	private boolean isFinish;
	ElsCourseVerification elsCourseVerification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
		setContentView(R.layout.activity_els_scorm_web);
		// initData must run before initView, because initView reads courseId, resourceId,
		// currentTitle and courseStandard to set the title and build the URL.
		initData();
		initCloseBtn();
		initView();
		// The constant is on the left, so a missing courseStandard extra (null) just skips the
		// popup hiding.
		if ("SCORM12".equals(courseStandard) || "SCORM14".equals(courseStandard)) {
			removeTecentController();
		}
	}

	private void initCloseBtn() {
		closeBtn = (TextView) findViewById(R.id.return_btn);
		if (null != closeBtn) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before the page has loaded, the script function cannot run yet, so the
					// activity closes directly.
					if (isFinish) {
						mWebView.loadUrl("javascript:exitH5Study()");
					} else {
						finish();
					}
				}
			});
		}
	}

	private void initData() {
		Intent intent = getIntent();
		// Each getStringExtra below returns null when the launcher omitted that key.
		elsCourseVerification = (ElsCourseVerification) intent.getSerializableExtra("protocol");
		elsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("ELS");
		courseId = intent.getStringExtra("courseId");
		resourceId = intent.getStringExtra("resourceId");
		currentTitle = intent.getStringExtra("scoName");
		courseStandard = intent.getStringExtra("courseStandard");
	}

	private void initView() {
		//标题
		titleText = (TextView) findViewById(R.id.els_scorm_web_title_tv);
		// An empty or null title keeps whatever text the layout already has.
		if (StringUtils.isNotEmpty(currentTitle)) {
			titleText.setText(currentTitle);
		}
		//webview
		mProgressBar = (ProgressBar) findViewById(R.id.els_scorm_web_progressbar);
		mWebView = (X5WebView) findViewById(R.id.els_scorm_web);
		GlobalH5UrlDefine.setWebViewClient(mWebView);
		StringBuilder urlSb = new StringBuilder();
		if(MainApplication.getCorpCode().compareTo("anran")==0  || courseStandard.compareTo("CHAPTEROLINEURL") ==0){
			urlSb.append("http://");
		}else {
			urlSb.append("https://");
		}
		urlSb.append(AppEnvConstants.host);
		urlSb.append(GlobalH5UrlDefine.wxBaseUrl);
		// The query carries the session id, the corp code, the app version name and
		// mobileType=android, in that order.
		urlSb.append("?eln_session_id=" + MainApplication.getSessionId());
		urlSb.append("&corp_code=" + MainApplication.getCorpCode());
		urlSb.append("&cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()));
		urlSb.append("&mobileType=android");
		//课程相关
		urlSb.append("#/myCourse/" + courseId);
		urlSb.append("/COURSE_COURSE_STUDY");
		urlSb.append("/" + resourceId);
		urlSb.append("/enterByCourseInfo");
		mWebView.loadUrl(urlSb.toString());
		LogUtil.debug("okhttp==微信端的课程", "courseId=" + courseId + ", resourceId=" + resourceId);
		mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
		// Page script reaches ShareJsInterface under the global name mobile_android.
		mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView, elsCourseInfo), "mobile_android");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				// onPageFinished can fire for each page load in the WebView, so progress is saved
				// again on each one.
				saveScormCoursePercent(courseId, resourceId);
				isFinish = true;
			}
		});
		changeorientation = (TextView) findViewById(R.id.right_btn);
		changeorientation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the plain LANDSCAPE result leads to half screen; a REVERSE_LANDSCAPE result
				// takes the else branch and calls initFullScreen again.
				if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					changeHalfScreen();
				} else {
					initFullScreen();
				}
			}
		});
	}

	/**
	 * @method:saveScormCoursePercent
	 * @param courseId
	 * @param scoId
	 * @description:页面加载完成后保存课程学习进度，并缓存返回的积分、学分和金币
	 */
	public void saveScormCoursePercent(String courseId, String scoId) {
		// The scoId argument is sent as the resource id; the caller passes resourceId.
		ElsService elsService = ServiceManager.getService(ElsService.class);
		Observable<ResponseModel<OpenPhoneCourseStudyRecord>> modelObservable =
													elsService.saveScormCoursePercent(courseId, scoId);
		modelObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
									.subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
											@Override
											public void onCompleted() {
											}
											@Override
											public void onError(Throwable e) {
											}
											@Override
											public void onNext(OpenPhoneCourseStudyRecord record) {
												if (record != null) {
													if (record.getScore() != null) {
														// Each field is converted through toString and
														// parseFloat, so a numeric 5 becomes 5.0f.
														score = Float.parseFloat(record.getScore().toString());
													}
													if (record.getTransAmount() != null) {
														transAmount = Float.parseFloat(record.getTransAmount().toString());
													}
													if (record.getCoinAmount() != null) {
														coinAmount = Float.parseFloat(record.getCoinAmount().toString());
													}

													// All three keys are written together, including
													// fields this record lacked, which keep their
													// earlier values.
													TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
													TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
													TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
												}
											}
									 });
	}


	private void removeTecentController() {
		// The listener is never removed, so every layout pass searches again and hides the popup
		// each time it reappears.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onLayoutChange(View view, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop,
									   int oldRight, int oldBottom) {
				ArrayList<View> outView = new ArrayList<View>();
				// FIND_VIEWS_WITH_TEXT collects the views whose text matches this label.
				getWindow().getDecorView().findViewsWithText(outView,
						"小窗", View.FIND_VIEWS_WITH_TEXT);
				if (outView.size() > 0) {
					// Only the first match is used, and the view hidden is its grandparent rather
					// than the label itself.
					View cacheView = outView.get(0);
					ViewParent viewParent = cacheView.getParent();
					if (viewParent != null) {
						ViewParent viewParent1 = viewParent.getParent();
						if (viewParent1 != null) {
							// The cast assumes the grandparent is a ViewGroup.
							ViewGroup popWindow = (ViewGroup) viewParent1;
							popWindow.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * 切换全屏
	 */
	private void initFullScreen() {
		// Forces landscape, adds FLAG_FULLSCREEN through the window attributes and hides the close
		// button, so the toggle, now labelled exit full screen, is the visible way back.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		changeorientation.setText(getResources().getText(R.string.exit_full_screen));
		closeBtn.setVisibility(View.GONE);
	}

	/**
	 * 切换半屏
	 */
	private void changeHalfScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Clearing with &= ~ removes only the fullscreen bit and keeps the other window flags.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		changeorientation.setText(getResources().getText(R.string.full_screen));
		closeBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 获得屏幕旋转方向
	 */
	public int getScreenOrientation() {
		// Combines the display rotation with the current pixel size to map to an ActivityInfo
		// orientation. For example, a 1080x2340 phone at ROTATION_90 reports 2340x1080, so
		// isFoldablePrimary is true and the result is LANDSCAPE. A 2560x1600 tablet at ROTATION_0
		// has width > height, so isFoldablePrimary is false and the result is also LANDSCAPE.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// 0 is the value of SCREEN_ORIENTATION_LANDSCAPE, so it is the result if no case below
		// matches.
		int orientation = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		boolean isFoldablePrimary;
		switch (rotation) {
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				// isFoldablePrimary is true when the current width and height agree with a display
				// whose unrotated shape is portrait.
				isFoldablePrimary = height > width;
				break;
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				isFoldablePrimary = width > height;
				break;
			default:
				isFoldablePrimary = true;
		}
		if (isFoldablePrimary) {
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
			}
		} else {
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
			}
		}
		return orientation;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of BACK is consumed, and it returns true so the default back handling
		// does not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	private void finishPage() {
		// Page history is unwound first; only at the first page does exit go to the script or to
		// finish().
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (isFinish) {
				mWebView.loadUrl("javascript:exitH5Study()");
			} else {
				this.finish();
			}
		}
	}

	private class ProgressBarWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden at 100 and nothing shows it again, so later loads update a hidden
			// bar.
			mProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
