/*
 * Drives the password change screen. Each request shows the view's progress indicator and hands
 * the inputs to the model. The model later calls the matching success or failure method here,
 * which hides the indicator and forwards the result or error to the view. Two flows exist: send a
 * validation code and then change the password with it, or change it directly with the old
 * password.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.ModificationModel;
import com.galmetra.android.defaults.uc.view.ModificationView;

public class ModificationPresenter extends BaseMVPPresenter<ModificationView ,ModificationModel> {
	
	public ModificationPresenter(ModificationView m) {
		attachView(m);
	}
	
	@Override
	protected ModificationModel initModel() {
		// The model gets this presenter so it can call back the success and failure methods below.
		return new ModificationModel(this);
	}

	public void sendCode(String corpCode, String loginName, String oldPwd) {
		mView.showProgress();
		mModel.sendValidateCode(corpCode, loginName, oldPwd);
	}

	public void sendCodeSuccess(String result) {
		mView.hideProgress();
		mView.sendCodeSuccess(result);
	}

	public void sendCodeFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	public void modifyPassword(String corpCode, String account, String validateCode, String newPwd, String checkPwd) {
		mView.showProgress();
		mModel.modifyPassword(corpCode, account, validateCode, newPwd, checkPwd);
	}

	public void modifyPasswordSuccess(String result) {
		mView.hideProgress();
		mView.modifyPasswordSuccess(result);
	}

	public void modifyPasswordFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	public void modifyPassword(String corpCode, String loginName, String oldPwd, String newPwd) {
		mView.showProgress();
		mModel.modifyPassword(corpCode, loginName, oldPwd, newPwd);
	}
}
