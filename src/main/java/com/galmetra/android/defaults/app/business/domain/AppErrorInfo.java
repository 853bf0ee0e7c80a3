package com.galmetra.android.defaults.app.business.domain;

import java.io.Serializable;

/**
 * Error handed from the models to the views: error code (server code, or "100" no network,
 * "101" request failed), the cause text to show, extra data and the verify code of a login failure.
 * Passed to the login screen in an Intent, hence Serializable.
 */
public class AppErrorInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String cause;
	private String data;
	private String verifyCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
