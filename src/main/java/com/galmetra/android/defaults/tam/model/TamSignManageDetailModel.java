/*
 * Manages the detail of a sign-in in three ways: archiving it by setting status SIGN_FILED, saving
 * users' sign results, or saving the results and then archiving in one chain. Each operation
 * reports to the presenter through its own pair of success and failure callbacks. The three
 * operations store their Subscriptions in three separate fields. Starting one operation does not
 * overwrite another's handle, but repeating the same operation does.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamSignManageService;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamSignManageDetailPresenter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class TamSignManageDetailModel extends BaseMVPModel{

	private TamSignManageDetailPresenter mTamSignManageDetailPresenter;
	/**
	 * Handle of the latest updateUserSignStatus request.
	 */
	private Subscription mUpdateSignSubscription;
	/**
	 * Handle of the latest updateAndFiled chain.
	 */
	private Subscription mUpdateFiledSignSubscription;
	
	public TamSignManageDetailModel(TamSignManageDetailPresenter tamSignManageDetailPresenter) {
		this.mTamSignManageDetailPresenter = tamSignManageDetailPresenter;
	}

	@Override
	protected void detachModel() {

	}

	public void filedSign(String signId) {
		TamSignManageService tamSignManageService = ServiceManager.getService(TamSignManageService.class);

		// This is the same status change that updateAndFiled sends as its second step.
		Observable<ResponseModel<Void>> observable = tamSignManageService.updateSignInfoStatus(signId, "SIGN_FILED");
		// The handle goes into mSubscription, which is inherited from BaseMVPModel.
		mSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				mTamSignManageDetailPresenter.filedSignFailed(appErrorInfo);
			}

			@Override
			public void onNext(Void aVoid) {
				mTamSignManageDetailPresenter.filedSignSuccess();
			}
		});
	}
	
	public void updateUserSignStatus(List<UserSignInfo> userSigns) {
		TamSignManageService tamService = ServiceManager.getService(TamSignManageService.class);
		Map<String,List<UserSignInfo>> mapParams = new HashMap<String,List<UserSignInfo>>();
		// Each caller-supplied UserSignInfo is changed in place: its create time becomes the
		// current time in milliseconds. A new Date is made for each item, so items may differ by a
		// few milliseconds. An empty list skips the loop and sends an empty list.
		for (int i = 0; i < userSigns.size(); i++) {
			UserSignInfo userSignInfo = userSigns.get(i);
			userSignInfo.setCreateTime(new Date().getTime());
		}

		// The list is sent under the key userSigns as the request body.
		mapParams.put("userSigns", userSigns);

		Observable<ResponseModel<Void>> observable = tamService.updateSignResults(mapParams);
		mUpdateSignSubscription = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				// Reports a failure of the results update alone; no archive step is involved here.
				mTamSignManageDetailPresenter.updateSignStatusFailed(appErrorInfo);
			}

			@Override 
			public void onNext(Void aVoid) {  
				mTamSignManageDetailPresenter.updateSignStatusSuccess();
			}
		});
	}

	public void updateAndFiled(final String signId, List<UserSignInfo> userSigns) {
		final TamSignManageService tamService = ServiceManager.getService(TamSignManageService.class);
		Map<String,List<UserSignInfo>> mapParams = new HashMap<String,List<UserSignInfo>>();
		// Create times are stamped the same way as in updateUserSignStatus, which also mutates the
		// caller's objects.
		for (int i = 0; i < userSigns.size(); i++) {
			UserSignInfo userSignInfo = userSigns.get(i);
			userSignInfo.setCreateTime(new Date().getTime());
		}

		mapParams.put("userSigns", userSigns);

		Observable<ResponseModel<Void>> observable = tamService.updateSignResults(mapParams);
		Observable<Void> voidObservable = observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError());
		// flatMap makes the archive request only after the results update has emitted, so a failed
		// update never archives the sign-in. A failure in either step reaches
		// updateAndFiledFailed.
		mUpdateFiledSignSubscription = voidObservable.flatMap(new Func1<Void, Observable<Void>>() {
			@Override
			public Observable<Void> call(Void aVoid) {
				// signId and tamService are final so that this inner function can capture them.
				Observable<ResponseModel<Void>> filedObservable = tamService.updateSignInfoStatus(signId, "SIGN_FILED");
				Observable<Void> filedVoidObservable = filedObservable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError());
				return filedVoidObservable;
			}
		}).compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				mTamSignManageDetailPresenter.updateAndFiledFailed(appErrorInfo);
			}

			@Override
			public void onNext(Void aVoid) {
				// Called once the archive step emits, which means both steps succeeded.
				mTamSignManageDetailPresenter.updateAndFiledSuccess();
			}
		});
	}
}
