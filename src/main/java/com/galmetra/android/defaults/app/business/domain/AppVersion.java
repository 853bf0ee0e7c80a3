package com.galmetra.android.defaults.app.business.domain;

/**
 * Latest app version as the server reports it: version name, download url, release notes and
 * whether the upgrade is forced.
 */
public class AppVersion {
	private String version;
	private String url;
	private String releaseNotes;
	/**
	 * This is a primitive, so a value that is never set reads as false, meaning the upgrade is not
	 * forced.
	 */
	private boolean forceUpgrade;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	public boolean getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
}
