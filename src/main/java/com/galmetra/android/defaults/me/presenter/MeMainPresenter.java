/*
 * Drives the user's main profile screen: base info, score statistics, custom background upload and
 * daily sign-in. The first three go through callback methods that the model invokes. Sign-in
 * status and sign-in itself subscribe directly to Observables from the model, composed with
 * RxJavaUtil's schedulers and error handling. Those results reach the view only while a view is
 * attached. A successful background upload reloads the base info, so the new background arrives
 * through getUserBaseInfoSuccess.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.model.MeMainModel;
import com.galmetra.android.defaults.me.view.MeMainView;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;

import rx.Observable;
import rx.Observer;

public class MeMainPresenter extends BaseMVPPresenter<MeMainView, MeMainModel> {

	public MeMainPresenter(MeMainView view) {
		super();
		attachView(view);
	}

	@Override
	protected MeMainModel initModel() {
		return new MeMainModel(this);
	}


	/**
	 * 获取用户信息
	 */
	public void getUserBaseInfo() {
		mModel.getUserBaseInfo();
	}

	public void getUserBaseInfoSuccess(UserInfo userInfo) {
		mView.showUserBaseInfo(userInfo);
	}

	public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);

	}

	/**
	 * 获取用户分数信息
	 */
	public void getUserScoreInfo() {
		mModel.getUserScoreInfo();
	}

	public void getUserScoreInfoSuccess(UserStatistics statistics) {
		mView.showUserScoreInfo(statistics);
		// Level is read from the same statistics object, so statistics must not be null here.
		mView.showUserLevel(statistics.getLevelNumber());
	}

	public void getUserScoreInfoFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);
	}
	
	public void uploadCustomBg(String compressedPath) {
		mModel.uploadCustomBg(compressedPath);
	}

	public void upLoadCustomBgSuccess() {
		// Refreshes through the normal base-info request instead of changing the view directly.
		mModel.getUserBaseInfo();
	}

	public void upLoadCustomBgFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);
	}

	/**
	 * 获取用户签到状态
	 */
	public void getSignInState() {
		Observable<ResponseModel<Boolean>> queryConfOb = mModel.getSignInState();
		// The Observer takes Boolean although the source emits ResponseModel<Boolean>, so the
		// composed transformer must unwrap the payload. Anything it raises arrives in onError.
		queryConfOb.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The async result may arrive after the screen has detached, hence the
						// null check.
						if (null != mView) {
							mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
						}
					}

					@Override
					public void onNext(Boolean signedToday) {
						if (null != mView) {
							mView.updateSignInState(signedToday);
						}
					}
				});

	}

	/**
	 * 签到
	 */
	public void signIn() {
		// As in getSignInState, the callbacks check mView before using it.
		mView.showProgress();
		// Progress is shown before subscribing, so both onError and onNext hide it. onCompleted
		// does nothing.
		Observable<ResponseModel<UserSignInfo>> queryConfOb = mModel.signIn();
		queryConfOb.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<UserSignInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (null != mView) {
							mView.hideProgress();
							mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
						}
					}

					@Override
					public void onNext(UserSignInfo signInfo) {
						if (null != mView) {
							mView.hideProgress();
							mView.showToast(ResourcesUtils.getString(R.string.home_sign_success_text));
							// The returned signInfo is not read, and the state is set to true
							// locally instead of re-querying getSignInState.
							mView.updateSignInState(true);
						}
					}
				});


	}

}
