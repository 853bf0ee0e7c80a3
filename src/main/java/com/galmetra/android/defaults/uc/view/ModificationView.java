package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * View of the password change screens: hears whether the validation code went out and whether the
 * new password was taken.
 */
public interface ModificationView extends BaseMVPView {

	/**
	 * @param result SUCCESS when the validation code was sent
	 */
	void sendCodeSuccess(String result);

	/**
	 * @param result SUCCESS, CODE_ERROR or another status; empty after a first-login change
	 */
	void modifyPasswordSuccess(String result);
}
