package com.galmetra.android.defaults.app.core.net.domain;

/**
 * Envelope of every server answer: a status code (1001 means success), a message, the payload
 * and, for code 2002, a verify code.
 *
 * @param <T> type of the payload in result
 */
public class ResponseModel<T> {
	/** 返回码，1001为成功 **/
	private int code;

	/** 返回信息 **/
	private String msg;

	/** 返回数据 **/
	private T result;

	/** 验证码（code为2002时） **/
	private String verifyCode;

	/**
	 * If the JSON has no code field, code stays 0. That is neither success (1001) nor 2002.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * result is null when the answer carries no payload, so check the code before reading it.
	 */
	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
