package com.galmetra.android.defaults.app.business.domain;

/**
 * One server environment of the environment-switch screen: its display name, host (host[:port])
 * and the open API key and secret used there. Saved as JSON under CURRENTENV.
 */
public class AppEnv {
	/**
	 * This is a plain bean with no checks. Any field may be null, for example when the saved JSON
	 * lacks that key.
	 */
	private String name;
	private String host;
	private String appKey;
	private String appSecret;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
