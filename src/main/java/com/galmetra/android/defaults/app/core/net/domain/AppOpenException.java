/*
 * Unchecked exception whose message is the string error code, optionally carrying a
 * server-supplied cause text, a verification code, an argument array or a wrapped throwable. Each
 * constructor fills a different subset of these fields. getCause reports the wrapped throwable's
 * own cause rather than the wrapped throwable itself.
 */
package com.galmetra.android.defaults.app.core.net.domain;

public class AppOpenException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private Throwable exception;

	private String errorCode;

	private Object[] args;
	/** 获取错误原因由后台给 **/
	private String errorCause;

	private String verifyCode;

	public AppOpenException(String errorCode, String errorCause, String verifyCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
		this.errorCause = errorCause;
		this.verifyCode = verifyCode;
	}

	/**
	 * With only a code and a cause, Java resolves to this varargs form and args becomes an empty
	 * array; three String arguments select the verifyCode constructor instead.
	 */
	public AppOpenException(String errorCode, String errorCause, String... args) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
		this.errorCause = errorCause;
		this.args = args;
	}

	/**
	 * @param exception 例外信息
	 * @param errorCode 自定义错误编号
	 * @param args      自定义参数
	 */
	public AppOpenException(Throwable exception, String errorCode, String... args) {
		super(String.valueOf(errorCode), exception);
		this.exception = exception;
		this.errorCode = errorCode;
		this.args = args;
	}

	@Override
	public Throwable getCause() {
		// Example: wrapping an IOException whose cause is X returns X, and wrapping one with no
		// cause returns null; with nothing wrapped it falls back to whatever cause the superclass
		// recorded.
		return exception == null ? super.getCause() : exception.getCause();
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public String getErrorCause() {
		return errorCause;
	}

	public void setErrorCause(String errorCause) {
		this.errorCause = errorCause;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
