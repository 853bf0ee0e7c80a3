/*
 * Extends the effective time of an existing sign-in through TamSignManageService and reports the
 * result to the presenter. The request's Subscription is stored in mSubscription, a field not
 * declared in this class and so inherited from BaseMVPModel.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamSignManageService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamSignExtensionPresenter;

import rx.Observable;
import rx.Observer;

public class TamSignExtensionModel extends BaseMVPModel{

	private TamSignExtensionPresenter mTamSignExtensionPresenter;

	public TamSignExtensionModel(TamSignExtensionPresenter tamSignExtensionPresenter) {
		this.mTamSignExtensionPresenter = tamSignExtensionPresenter;
	}
	 
	public void extensionSign(String signId, int effectiveTime) {
		TamSignManageService tamSignManageService = ServiceManager.getService(TamSignManageService.class);
		// Only the sign ID and the new effective time are set. All other LaunchSignInfo fields
		// keep their defaults.
		LaunchSignInfo launchSignInfo = new LaunchSignInfo();
		launchSignInfo.setSignId(signId);
		launchSignInfo.setEffectiveTime(effectiveTime);
		 
		// The response carries no data, only success or failure.
		Observable<ResponseModel<Void>> observable = tamSignManageService.delaySignEffectiveTime(launchSignInfo);
		mSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				// Any failure is converted to an AppErrorInfo before it reaches the presenter.
				mTamSignExtensionPresenter.extensionSignFaied(appErrorInfo);
			}

			@Override
			public void onNext(Void t) {
				// Success is reported only from onNext. If the stream completes without emitting,
				// the presenter gets no callback, because onCompleted is empty.
				mTamSignExtensionPresenter.extensionSignSuccess(); 
			}
		});
	}

	@Override
	protected void detachModel() { 
		
	}

}
