/*
 * Each user-derived getter (id, corp code, name, face URL) goes through getUserInfo. That method
 * caches the user in a static field and, when none is cached, rebuilds it from the JSON saved
 * under CURRENTUSER. Session id and secret key are never null, which MainActivity relies on when
 * it calls length() on the session id. onCreate must initialise the preference store before
 * restoreAppEnv reads the saved environment from it.
 */
package com.galmetra.android.defaults;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.domain.AppEnv;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * The application: keeps the process-wide state of the signed-in session (user, session id,
 * signing key), the feature switches loaded after login, and gives static access to the
 * application context. onCreate only stores the instance, hands the context to the preference
 * store and restores the server environment chosen on the environment-switch screen.
 */
public class MainApplication extends Application {

	/** 环境切换页面保存的当前环境（AppEnv 的 JSON） */
	private static final String CURRENT_ENV_KEY = "CURRENTENV";

	/** 当前登录用户（LoginLocalDataSource 保存的 JSON） */
	private static final String CURRENT_USER_KEY = "CURRENTUSER";

	private static MainApplication instance;

	private static UserInfo userInfo;

	private static String sessionId = "";

	private static String secretKey = "";

	/** 是否显示光华币相关功能（打赏、积分） */
	private static boolean isShowCurrent = true;

	/** 是否显示连贯（视频会议）入口 */
	private static boolean isShowLink = true;

	/** 是否显示福利社 */
	private static boolean isshowFuLiShe = true;

	/** 是否显示排行榜 */
	private static boolean isShowRanking = true;

	/** 友盟推送的 device token */
	public static String device_token = "";

	/** 直播平台的用户id，直播登录后设置 */
	public static String user_pelvador_id;

	/** 启动广告图是否已下载完成 */
	public static boolean isAdFileDownloadFinished = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters: the instance is set first so getContext and getUserInfo work, and the
		// preference store is initialised before restoreAppEnv reads from it.
		instance = this;
		TbcSharedpreferences.init(this);
		restoreAppEnv();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Gives null when called before onCreate has run.
		return instance == null ? null : instance.getApplicationContext();
	}

	/**
	 * 当前用户；内存中没有时取最近一次登录保存的用户，都没有时为null
	 */
	public static UserInfo getUserInfo() {
		// Without an instance the preference store has not been initialised, so the saved user is
		// not read and a later call retries. Once a user is cached, the stored JSON is not read
		// again.
		if (userInfo == null && instance != null) {
			String userJson = TbcSharedpreferences.get(CURRENT_USER_KEY, "");
			if (StringUtils.isNotEmpty(userJson)) {
				try {
					// Malformed JSON throws and is only logged, leaving userInfo null, so the
					// caller sees no user.
					userInfo = new Gson().fromJson(userJson, UserInfo.class);
				} catch (Exception e) {
					LogUtil.error("MainApplication", e);
				}
			}
		}
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		// Setting null only clears the cache: the next getUserInfo reloads the user from the saved
		// JSON if it is still stored.
		userInfo = info;
	}

	/**
	 * 当前用户id，未登录时为空串
	 */
	public static String getUserId_2() {
		UserInfo info = getUserInfo();
		// A missing user and a user without an id both give the empty string.
		return info != null && info.getUserId() != null ? info.getUserId() : "";
	}

	/**
	 * 当前用户的机构码，未登录时为空串
	 */
	public static String getCorpCode() {
		UserInfo info = getUserInfo();
		return info != null && info.getCorpCode() != null ? info.getCorpCode() : "";
	}

	public static String getUserName() {
		UserInfo info = getUserInfo();
		// Unlike the id and corp code getters, this and getFaceUrl return null when no user is
		// known.
		return info != null ? info.getUserName() : null;
	}

	public static String getFaceUrl() {
		UserInfo info = getUserInfo();
		return info != null ? info.getFaceUrl() : null;
	}

	/**
	 * 会话id，未登录时为空串（请求头不能为null）
	 */
	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id == null ? "" : id;
	}

	/**
	 * 请求签名密钥，未登录时为空串（此时不签名）
	 */
	public static String getSecretKey() {
		return secretKey;
	}

	public static void setSecretKey(String key) {
		secretKey = key == null ? "" : key;
	}

	/**
	 * 设置H5页面的协议（服务端返回 http 或 https）
	 */
	public static void setLinkHttps(String h5Protocol) {
		// Null or empty input leaves the protocol set earlier unchanged.
		if (StringUtils.isEmpty(h5Protocol)) {
			return;
		}
		String protocol = h5Protocol.trim();
		if (!protocol.endsWith("://")) {
			protocol = protocol + "://";
		}
		GlobalH5UrlDefine.wxProtocol = protocol;
	}

	public static boolean isIsShowCurrent() {
		return isShowCurrent;
	}

	public static boolean isIsShowLink() {
		return isShowLink;
	}

	public static boolean isshowFuLiShe() {
		return isshowFuLiShe;
	}

	public static void setIsshowFuLiShe(boolean show) {
		isshowFuLiShe = show;
	}

	public static void setIsShowRanking(boolean show) {
		isShowRanking = show;
	}

	/**
	 * 恢复环境切换页面选择的环境（与 AppEnvListActivity 的设置方式相同）
	 */
	private static void restoreAppEnv() {
		try {
			String envJson = TbcSharedpreferences.get(CURRENT_ENV_KEY, "");
			if (StringUtils.isEmpty(envJson)) {
				return;
			}
			// If there is no saved JSON or no host, every AppEnvConstants value keeps its built-in
			// default.
			AppEnv env = new Gson().fromJson(envJson, AppEnv.class);
			if (env == null || StringUtils.isEmpty(env.getHost())) {
				return;
			}
			AppEnvConstants.host = env.getHost();
			AppEnvConstants.baseUrl = "https://" + AppEnvConstants.host + "/" + AppEnvConstants.baseDir + "/";
			AppEnvConstants.customBaseUrl = "https://" + AppEnvConstants.host + "/" + AppEnvConstants.custom_baseDir
					+ "/";
			// Key and secret are copied as saved, even when the saved environment has none.
			AppEnvConstants.appKey = env.getAppKey();
			AppEnvConstants.appSecret = env.getAppSecret();
		} catch (Exception e) {
			// A parse failure is only logged, so startup continues with the default environment.
			LogUtil.error("MainApplication", e);
		}
	}
}
