/*
 * Plain data holder for one notice: id, title, content and release time, filled through its
 * setters and read through its getters.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * An app notice as listed by the server (getLatestNoticesAfter).
 */
public class AppNotice {
	private String id;
	private String title;
	private String content;
	/**
	 * This is a boxed Long, so a notice without a release time holds null, and unboxing it
	 * unchecked throws NullPointerException.
	 */
	private Long releaseTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(Long releaseTime) {
		this.releaseTime = releaseTime;
	}
}
