package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * View of the forgotten password screen: hears how the login name and email check went.
 */
public interface PassWordView extends BaseMVPView {

	/**
	 * @param result SUCCESS when the login name and email match, otherwise the server's status
	 */
	void verificationSuccess(String result);
}
