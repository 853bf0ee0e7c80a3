/*
 * Runs the login step of the welcome screen: loadData or loadSsoData asks the model for the user,
 * and the model calls back here. On login success, required and optional data loads start and
 * post-login initialisation runs. Required-data success moves the view to the next page, while a
 * login or required-data failure sends it to login. The view is held in this class's own field,
 * and detachView clears it and closes the model.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.view.WelcomeView;

public class WelcomePresenter extends BasePresenter<WelcomeView> implements IWelcomePresenter {
	private WelcomeModel mWelcomeModel;
	/**
	 * Null after detachView; the guarded callbacks below then do nothing, so a late model answer
	 * does not touch a view that is gone.
	 */
	private WelcomeView mWelcomeView;

	public WelcomePresenter(WelcomeView welcomeView) {
		super();
		this.attachView(welcomeView);
		mWelcomeModel = new WelcomeModel(this);
	}
	@Override
	public void attachView(WelcomeView m) {
		this.mWelcomeView = m;
	}

	@Override
	public void detachView() {
		this.mWelcomeView = null;
		mWelcomeModel.close();
	}

	@Override
	public void loadData(String corpCode, String loginName, String passWord) {
		mWelcomeModel.getUserInfo(corpCode, loginName, passWord);
	}

	@Override
	public void loginSuccess() {
		mWelcomeModel.loadNecessaryData();
		mWelcomeModel.loadUnnecessaryData();
		InitCenter.initAfterLogin(MainApplication.getInstance());
	}
	@Override
	public void loginFailure(AppErrorInfo eim) {
		if (mWelcomeView != null) {
			mWelcomeView.navigationToLoginActivity(eim);
		}
	}
	@Override
	public void needModifyPwd(String corpCode, String siteId, String loginName) {
		if (mWelcomeView != null) {
			mWelcomeView.navigationToFirstModifyPwdActivity(corpCode, siteId, loginName);
		}
	}
	@Override
	public void loadNecessaryDataSuccess() {
		if (mWelcomeView != null) {
			mWelcomeView.navigationToNextPage();
		}
	}
	@Override
	public void loadNecessaryDataFailed(AppErrorInfo eim) {
		// A null error is ignored, and the view stays where it is.
		if (eim != null) {
			mWelcomeView.navigationToLoginActivity(eim);
		}			
	}
	@Override
	public void loadUnnecessaryDataFailed(AppErrorInfo eim) {
		mWelcomeView.showErrorMessage(eim);
	}

	@Override
	public void loadSsoData(String md5Sign, String tbcuid, String corpcode, Long timestamp) {
		mWelcomeModel.getSsoUserInfo(md5Sign, tbcuid, corpcode,timestamp);
	}
	
	public void stopGetData(){
		mWelcomeModel.close();
	}
}
