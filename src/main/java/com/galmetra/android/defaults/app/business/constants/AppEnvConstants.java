package com.galmetra.android.defaults.app.business.constants;

/**
 * Server environment the app talks to. The defaults point at the local server on 127.0.0.1; the
 * environment-switch screen and the corp-code lookup (NetUtil) rewrite host, the base urls and
 * the open API key and secret at run time.
 */
public class AppEnvConstants {

	/** 服务器地址（host[:port]） */
	public static String host = "127.0.0.1:8092";

	/** 业务接口目录 */
	public static String baseDir = "app";

	/** 开放接口目录（AppendPostParamUtil 按 "open" 截取签名路径） */
	public static String custom_baseDir = "open";

	/** 业务接口地址，ServiceManager 使用 */
	public static String baseUrl = "http://" + host + "/" + baseDir + "/";

	/** 开放接口地址，CustomServiceManager 使用 */
	public static String customBaseUrl = "http://" + host + "/" + custom_baseDir + "/";

	/** 开放接口的 appKey */
	public static String appKey = "defaults_android";

	/** 开放接口签名用的密钥 */
	public static String appSecret = "defaults_android_secret";

	/** 请求来源（_requestFrom） */
	public static String appName = "CloudStudy";

	/**
	 * baseUrl and customBaseUrl are built from host only once, when the class loads. A later
	 * change to host leaves them as they were, so both urls must be rewritten along with it.
	 */
	private AppEnvConstants() {
	}
}
