/*
 * Callbacks a presenter uses to route the welcome screen: to the next page, to login with an
 * error, or to a first-time password change carrying the user's id, name and default password.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface WelcomeView extends BaseMVPView {
	public void navigationToNextPage();

	public void navigationToLoginActivity(AppErrorInfo appErrorInfo);

	public void navigationToFirstModifyPwdActivity(String userId, String userName, String defaultPwd);

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo);

}
