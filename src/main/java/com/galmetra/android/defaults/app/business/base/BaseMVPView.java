package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * What every MVP view offers its presenter: a waiting indicator and an error message.
 */
public interface BaseMVPView {

	/**
	 * Both base classes accept repeated show and hide calls.
	 */
	void showProgress();

	void hideProgress();

	void showErrorMessage(AppErrorInfo appErrorInfo);
}
