package com.galmetra.android.defaults.app.business.domain;

/**
 * Answer of the file server to one uploaded file (JSON): the stored file id and its signed url.
 */
public class FileUploadResult {
	/**
	 * Either field stays null if the server's answer lacks it.
	 */
	private String storedFileId;
	private String signedUrl;

	public String getStoredFileId() {
		return storedFileId;
	}

	public void setStoredFileId(String storedFileId) {
		this.storedFileId = storedFileId;
	}

	public String getSignedUrl() {
		return signedUrl;
	}

	public void setSignedUrl(String signedUrl) {
		this.signedUrl = signedUrl;
	}
}
