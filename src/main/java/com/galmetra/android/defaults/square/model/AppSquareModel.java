/*
 * Fetches the app list for this Android client and its version, caches a filtered copy locally,
 * and reports the outcome to the presenter. The response passes through RxJavaUtil, which unwraps
 * ResponseModel into the list. A flatMap step then saves material info and writes the local cache
 * before passing the same list on. The subscriber calls back getMobileAppsSuccess or
 * getMobileAppsFailed. The subscription is kept in mSubscription, a field inherited from
 * BaseMVPModel.
 */
package com.galmetra.android.defaults.square.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.constants.AppCode;
import com.galmetra.android.defaults.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class AppSquareModel extends BaseMVPModel {

	/**
	 * Receives both callbacks; it is set only by the constructor.
	 */
	private AppSquarePresenter mAppSquarePresenter;

	public AppSquareModel(AppSquarePresenter appSquarePresenter) {
		this.mAppSquarePresenter = appSquarePresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * Android获取APP列表
	 */
	public void getMobileApps() {

		SquareService squareService = ServiceManager.getService(SquareService.class);
		// The arguments are the scope AppCode.APP_SQUARE ("ALL"), the platform "android", and the
		// installed version name.
		Observable<ResponseModel<List<MobileApp>>> pResponseModelObservable = squareService.listMobileAppByConditionNew(
				AppCode.APP_SQUARE, "android", AppInfoUtil.getVersionName(MainApplication.getInstance()));
		// The types show that this compose turns ResponseModel<List<MobileApp>> into the bare
		// List<MobileApp>.
		Observable<List<MobileApp>> listObservable = pResponseModelObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
		mSubscription = listObservable
				.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
					@Override
					public Observable<List<MobileApp>> call(List<MobileApp> mobileApps) {
						// Both saves run before the list is emitted. saveMobileAppList stores only
						// the filtered subset, but the full server list is what goes on to onNext.
						MobileAppUtil.saveMaterialInfo(mobileApps);
						MobileAppLocalDataSource.saveMobileAppList(mobileApps);
						return Observable.just(mobileApps);
					}
				})
				.compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<List<MobileApp>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Failures from the request and from the saving step both end here,
						// converted to AppErrorInfo.
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mAppSquarePresenter.getMobileAppsFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<MobileApp> mobileApps) {
						// The presenter receives the unfiltered server list, not the subset just
						// written to the database.
						mAppSquarePresenter.getMobileAppsSuccess(mobileApps);
					}
				});
	}

}
