/*
 * Welcome-flow contract: the view starts a password or SSO login through it, and the model reports
 * the login outcome, a forced password change, and whether required and optional data loaded.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface IWelcomePresenter {
	void loadData(String corpCode, String loginName, String password);

	void loginSuccess();

	void loginFailure(AppErrorInfo eim);
	
	void needModifyPwd(String corpCode, String siteId, String loginName);

	void loadNecessaryDataSuccess();

	void loadNecessaryDataFailed(AppErrorInfo eim);

	void loadUnnecessaryDataFailed(AppErrorInfo eim);

	void loadSsoData(String md5Sign, String tbcuid, String corpcode, Long timestamp);
}
