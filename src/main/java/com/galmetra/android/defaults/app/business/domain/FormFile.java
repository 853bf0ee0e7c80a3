package com.galmetra.android.defaults.app.business.domain;

/**
 * One file part of a multipart upload: form field name, file name, content type and the data
 * (byte[], InputStream or any object sent as its text).
 */
public class FormFile {
	private String formName;
	private String fileName;
	private String contentType;
	/**
	 * This is typed as Object so one field can carry any of the three kinds of data. Nothing here
	 * checks that contentType matches it.
	 */
	private Object data;

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
