/*
 * Checks an account before password recovery. loadData shows progress and asks the model to verify
 * the login name against the given phone number or email. The model answers through
 * checkLoginNameSuccess or checkLoginNameFailed, which hide progress and pass the result or error
 * to the view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.PassWordModel;
import com.galmetra.android.defaults.uc.view.PassWordView;

public class PassWordPresenter extends BaseMVPPresenter<PassWordView, PassWordModel> {

	public PassWordPresenter(PassWordView m) {
		attachView(m);
	}

	@Override
	protected PassWordModel initModel() {
		return new PassWordModel(this);
	}

	public void loadData(String corpCode, String loginName, String phoneOrEmail) {
		mView.showProgress();
		mModel.checkLoginName(corpCode, loginName, phoneOrEmail);
	}

	public void checkLoginNameSuccess(String result) {
		mView.hideProgress();
		mView.verificationSuccess(result);
	}

	public void checkLoginNameFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

}
