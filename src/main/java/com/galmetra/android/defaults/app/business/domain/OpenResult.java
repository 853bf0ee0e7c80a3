package com.galmetra.android.defaults.app.business.domain;

/**
 * Result of a plain HTTP post to an open API url: the response text, or the error flag and message.
 */
public class OpenResult {
	private String result;
	/**
	 * Nothing here keeps result and errorMsg exclusive. Callers check isError before reading
	 * either.
	 */
	private boolean error;
	private String errorMsg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
