/*
 * Asks the live service whether a user in a given company may create a live activity, and reports
 * the answer or the error to a LiveMainPresenter.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;

import rx.Observable;
import rx.Observer;

public class LiveMainModel extends BaseMVPModel {

	private LiveMainPresenter mLiveMainPresenter;

	public LiveMainModel(LiveMainPresenter liveMainPresenter) {
		this.mLiveMainPresenter = liveMainPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 判断用户是否有创建直播权限
	 */
	public void canCreateActivity(String userId, String corpCode) {

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<Boolean>> observable = service.canCreateActivity(userId,corpCode);

		// Stored in the inherited mSubscription, replacing any earlier one; the transform also
		// unwraps ResponseModel, so onNext receives the bare Boolean.
		mSubscription = observable
				.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						mLiveMainPresenter
								.getCanCreateActivityInfoFailed(ThrowableUtil
										.throwableToAppErrorInfo(e));
					}

					@Override
					public void onNext(Boolean canCreateActivity) {
						// The service's Boolean is passed to the presenter unchanged.
						mLiveMainPresenter
								.getCanCreateActivityInfoSuccess(canCreateActivity);
					}
				});
	}
}
