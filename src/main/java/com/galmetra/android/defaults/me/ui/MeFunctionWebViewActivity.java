/*
 * Shows a web page in an X5 web view under a custom title bar, and turns messages posted to a
 * static Handler into launches of native screens for course download, SCO playback, knowledge
 * download and sharing to colleagues. onCreate reads the intent extras and creates that handler
 * before the base class's onCreate. When "from" is set, a mall index URL is built and loaded
 * instead of the "url" extra. After each page load, the WebViewClient sets the title and shows or
 * hides the share button and coin-rule link based on the loaded URL.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.DmCourseDetailActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MeFunctionWebViewActivity extends BaseWebViewActivity {

	/**
	 * initData runs before super.onCreate so that url, title, from and disUrl are already set when
	 * any base-class setup uses the overridden title and web-view hooks.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Static, so other code can post to it without holding the activity; each onCreate replaces it
	 * with a handler bound to the newest instance.
	 */
	public static Handler handler;
	/**
	 * The type of msg.obj depends on the code: a String course id for download, a Pair of course
	 * id and SCO id for play, a String knowledge id for knowledge download, and a ColleagueShare
	 * for sharing.
	 */
	public static final int DOWNLOAD_MESSAGEWHAT = 100;
	public static final int PLAY_MESSAGEWHAT = 101;
	public static final int REQUESTCODE = 102;
	public static final int ALLOWED_DOWNLOADKM = 104;
	public static final int SHARE_CIRCLE_WORKMATE = 105;

	private void initHandler() {
		// Looper.myLooper() inside onCreate is the main looper, so handleMessage runs on the UI
		// thread, where starting activities is allowed.
		handler = new Handler(Looper.myLooper()) {
			@Override public void handleMessage(Message msg) {
				switch (msg.what) {
					case DOWNLOAD_MESSAGEWHAT:
						Intent downloadIntent = new Intent();
						downloadIntent.setClass(MeFunctionWebViewActivity.this, DmCourseDetailActivity.class);
						downloadIntent.putExtra("courseId", (String) msg.obj);
						startActivity(downloadIntent);
						break;
					case PLAY_MESSAGEWHAT:
						Intent playIntent = new Intent();
						// pair.first carries the course id and pair.second the SCO id.
						@SuppressWarnings("unchecked") Pair<String, String> pair = (Pair<String, String>) msg.obj;
						playIntent.setClass(MeFunctionWebViewActivity.this, ElsScoPlayerActivity.class);
						playIntent.putExtra("courseId", pair.first);
						playIntent.putExtra("sco_id", pair.second);
						// The player is started for a result under REQUESTCODE (102).
						startActivityForResult(playIntent, REQUESTCODE);
						break;
					case ALLOWED_DOWNLOADKM:
						Intent knowledgeIntent = new Intent();
						knowledgeIntent.setClass(MeFunctionWebViewActivity.this, KnowledgeDownloadActivity.class);
						knowledgeIntent.putExtra("knowledgeId", (String) msg.obj);
						startActivity(knowledgeIntent);
						break;
					case SHARE_CIRCLE_WORKMATE:
						new ColleagueShare();
						ColleagueShare colleagueShare = (ColleagueShare) msg.obj;
						Intent intent = new Intent(MeFunctionWebViewActivity.this, DisColleagueSendShareActivity.class);
						Bundle bundle = new Bundle();
						// The share object is passed as a Serializable under "shareKmDetail", the
						// key the share screen reads it back from.
						bundle.putSerializable("shareKmDetail", colleagueShare);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					default:
						break;
				}
				// Unknown codes fall to default and still reach the superclass handler.
				super.handleMessage(msg);
			}
		};
	}


    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
		from = intent.getStringExtra("from");
		// With a non-empty "from" the built mall URL is preferred later; with "from" absent or
		// empty, disUrl stays null and the "url" extra is loaded.
		if (StringUtils.isNotEmpty(from)){
			disUrl = getUrl();
		}
    }

	/**
	 * Concatenates protocol, host, a fixed path with fixed query parameters, then corp code,
	 * session id, app version name, device info and OS version.
	 */
	private String getUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(GlobalH5UrlDefine.wxProtocol);
		builder.append(AppEnvConstants.host);
		builder.append("/imall/html/user/mobile/mobileIndex.do?&app_id=CloudStudy&terminal=app&mobileType=android&channel=FIND");
		builder.append("&corp_code=");
		builder.append(MainApplication.getCorpCode());
		builder.append("&eln_session_id=");
		builder.append(MainApplication.getSessionId());
		builder.append("&cloud_version=");
		builder.append(AppInfoUtil.getVersionName(getApplicationContext()));
		builder.append("&device_info=");
		builder.append(DeviceInfoUtil.getDeviceInfo());
		builder.append("&os_version=");
		builder.append(DeviceInfoUtil.getPhoneOsVersion());
		return builder.toString();
	}

	private String url;
    private String title;
	private String currentTitle;
	private String from;
	private String disUrl;
	private X5WebView x5WebView;
	private ImageView tbcImgButton;
	TextView ruleTextView;

    @Override protected View initTitleLayout() {
    	View view = LayoutInflater.from(this).inflate(R.layout.me_card_webview, null);
    	titleTextView = (TextView)view.findViewById(R.id.webview_title);
    	if(titleTextView != null){
    		titleTextView.setText(title);
    	}
    	TextView closeBtn = (TextView)view.findViewById(R.id.return_btn);
    	if(closeBtn != null){
    		closeBtn.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					finish();
				}
			});
    	}
		// The share tap runs the page's IMALL_GOODS.share() script; x5WebView is only assigned in
		// initWebView, so the tap depends on that having run.
		tbcImgButton = (ImageView) view.findViewById(R.id.right_btn);
		tbcImgButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				x5WebView.loadUrl("javascript:IMALL_GOODS.share()");
			}
		});
    	return view;
    }

    @Override protected TextView showPageTitle() {
        return null;
    }

    TextView titleTextView;

    @Override protected void initWebView(@NonNull X5WebView x5WebView) {
		ruleTextView = (TextView) findViewById(R.id.me_function_coin_rule);
		StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
		// Both checks are needed because disUrl is only built when "from" was non-empty in
		// initData.
		if(StringUtils.isNotEmpty(from) && StringUtils.isNotEmpty(disUrl)){
			x5WebView.loadUrl(disUrl);
		}else {
			x5WebView.loadUrl(urlBuilder.toString());
		}
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
		x5WebView.getView().setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
		this.x5WebView = x5WebView;
		GlobalH5UrlDefine.setWebViewClient(this.x5WebView);
		x5WebView.setWebViewClient(new WebViewClient(){

			@Override public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
				super.onPageFinished(webView, url);
				currentTitle = webView.getTitle();
				/**
				 *	如果跳转页面预设标题为空，以当前窗口标题为准。
				 * */
				if(StringUtils.isEmpty(title) && StringUtils.isNotEmpty(currentTitle)){
					titleTextView.setText(currentTitle);
					if(url.contains("/mobileGoodsDetail.do") || url.contains("/goodsDetail.do")){
						tbcImgButton.setVisibility(View.VISIBLE);
					}else {
						tbcImgButton.setVisibility(View.GONE);
					}
					if (url.contains("/accountCoinDetails.do")){
						ruleTextView.setVisibility(View.VISIBLE);
						// The click listener is set again on each matching load; every time it
						// opens MeCoinRuleActivity.
						ruleTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MeFunctionWebViewActivity.this, MeCoinRuleActivity.class);
								startActivity(intent);
							}
						});
					}else {
						ruleTextView.setVisibility(View.GONE);
					}
				}else{
					titleTextView.setText(title);
				}
			}
		});

		// Page scripts reach WxPayJsInterface under the name "mobile_android".
		x5WebView.addJavascriptInterface(new WxPayJsInterface(this), "mobile_android");
	}

	@Override protected void onResume() {
		super.onResume();
		// Compares the inherited webView_title with a fixed title string; the reload is posted to
		// the view's queue instead of run inline.
		if("课程详情".equals(webView_title)){
			x5WebView.post(new Runnable() {
				@Override public void run() {
					x5WebView.reload();
				}
			});
		}
	}
}
