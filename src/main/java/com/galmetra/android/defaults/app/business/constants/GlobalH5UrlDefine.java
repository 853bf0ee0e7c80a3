package com.galmetra.android.defaults.app.business.constants;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Paths of the H5 pages that the app opens in its web views (appended to protocol + host), the
 * protocols, and the helpers that build a page url and give a web view the app's default client.
 */
public class GlobalH5UrlDefine {

	/** 普通http协议头 */
	public static final String http = "http://";

	/** 功能链接的协议头，getWeiXinLink 再按 wxProtocol 替换 */
	public static String protocol = "http://";

	/** H5页面使用的协议头，登录后按服务端 h5Protocol 设置（MainApplication.setLinkHttps） */
	public static String wxProtocol = "http://";

	/** 微信端（H5）首页 */
	public static String wxBaseUrl = "/wx/html/front/index.do";

	/** 微课页面 */
	public static String microUrl = "/wx/html/front/microCourse.do";

	/** 打赏排行 */
	public static String awardRankUrl = "/im/html/colleague/awardRank.do";

	/** 光华币明细 */
	public static String coinDetailUrl = "/wx/html/front/coinDetail.do";

	/** 光华币规则 */
	public static String coinRuleUrl = "/wx/html/front/coinRule.do";

	/** 大赛详情 */
	public static String raceDetailUrl = "/race/html/front/raceDetail.do";

	/** 未参加的培训活动（路由，%s 为 signId），接在 wxBaseUrl 的地址后 */
	public static String tamNotJoinUrl = "#/tamActivityNoJoin/%s";

	private GlobalH5UrlDefine() {
	}

	/**
	 * 拼接H5页面地址：协议 + host + path + 公共参数
	 *
	 * @param path      页面路径，如 {@link #wxBaseUrl}
	 * @param https     true 时固定使用 https，false 时使用 {@link #wxProtocol}
	 * @param corpCode  机构码
	 * @param sessionId 会话id
	 * @param version   客户端版本号
	 * @return 以查询参数结尾的地址，调用方可继续追加 "&amp;..." 或 "#/..."
	 */
	public static String formatH5Url(String path, boolean https, String corpCode, String sessionId,
			String version) {
		StringBuilder builder = new StringBuilder();
		builder.append(https ? "https://" : wxProtocol);
		builder.append(AppEnvConstants.host);
		builder.append(path);
		builder.append(path != null && path.contains("?") ? "&" : "?");
		// A null argument becomes an empty value, so all four keys are always present.
		builder.append("eln_session_id=").append(sessionId == null ? "" : sessionId);
		builder.append("&corp_code=").append(corpCode == null ? "" : corpCode);
		builder.append("&cloud_version=").append(version == null ? "" : version);
		builder.append("&mobileType=android");
		return builder.toString();
	}

	/**
	 * 设置默认的WebViewClient：http(s) 页面在当前 WebView 中打开，其它协议（tel:、mailto:、
	 * 应用链接）交给系统处理。
	 */
	public static void setWebViewClient(final X5WebView webView) {
		if (webView == null) {
			return;
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url == null) {
					return false;
				}
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
					// The web view loads it itself.
					return false;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the web view's
					// context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					webView.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtil.debug("GlobalH5UrlDefine", "no app for " + url);
				}
				// The url counts as handled even when no app takes it, so the web view never tries
				// to load a non-web scheme itself.
				return true;
			}
		});
	}
}
