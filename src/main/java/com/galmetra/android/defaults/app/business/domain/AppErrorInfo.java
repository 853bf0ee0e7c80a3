package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error handed from the models to the views: error code (server code, or "100" no network,
 * "101" request failed), the cause text to show, extra data and the verify code of a login failure.
 * Passed to the login screen in an Intent (which reads it with getParcelableExtra), hence Parcelable.
 */
public class AppErrorInfo implements Parcelable {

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

	public AppErrorInfo() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them: errorCode, cause, data,
	 * verifyCode. A new field must take the same place in both, or every later value shifts.
	 */
	protected AppErrorInfo(Parcel in) {
		errorCode = in.readString();
		cause = in.readString();
		data = in.readString();
		verifyCode = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorCode);
		dest.writeString(cause);
		dest.writeString(data);
		dest.writeString(verifyCode);
	}

	@Override
	public int describeContents() {
		// Only strings are written and no file descriptors, so this is 0.
		return 0;
	}

	/**
	 * This must be a public static final field named CREATOR, or getParcelableExtra cannot rebuild
	 * the object.
	 */
	public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
		@Override
		public AppErrorInfo createFromParcel(Parcel in) {
			return new AppErrorInfo(in);
		}

		@Override
		public AppErrorInfo[] newArray(int size) {
			return new AppErrorInfo[size];
		}
	};
}
