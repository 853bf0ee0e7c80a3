/*
 * Issues three requests for DiscoverMainPresenter: the operational activity list, the unread count
 * with the last face, and whether a link may be shown. Each method gets a DiscoverService proxy
 * and composes the RxJava helper that unwraps ResponseModel into its payload. It then forwards
 * that payload to the presenter given to the constructor. Only the activity-list request reports
 * errors; the other two drop them. Each call stores its subscription in the inherited
 * mSubscription, replacing the previous reference.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * model
 *
 */
public class DiscoverMainModel extends BaseMVPModel
{
	/**
	 * Target of every result and of the one error callback; set once by the constructor.
	 */
	private DiscoverMainPresenter mDiscoverMainPresenter;

	public DiscoverMainModel(DiscoverMainPresenter discoverMainPresenter){
		this.mDiscoverMainPresenter = discoverMainPresenter;
	}

    @Override
	protected void detachModel()
	{
		super.detachModel();
	}

	public void getOperationalActList(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<List<ActInfo>>> observable = service.listOperationalActivityInfo();
		// Here compose infers its type arguments, turning the ResponseModel<List<ActInfo>> stream
		// into a List<ActInfo> stream.
		mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<List<ActInfo>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The Throwable is converted to AppErrorInfo before it reaches the presenter, so
				// the presenter gets the app's error type rather than the raw exception.
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mDiscoverMainPresenter.getOperationalActListFailed(appErrorInfo);
			}

			@Override
			public void onNext(List<ActInfo> actInfos) {
				mDiscoverMainPresenter.getOperationalActListSuccess(actInfos);
			}
		});
	}


	public void getUnReadCountAndLastFace(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		// Queries with MainApplication.getUserId_2() as the current user. The WorkmateCircle
		// payload is passed on without a null check.
		Observable<ResponseModel<WorkmateCircle>> observable = service.getUnReadCountAndLastFace(MainApplication.getUserId_2());
		mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<WorkmateCircle>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(WorkmateCircle response) {
				mDiscoverMainPresenter.getWorkmateCircleSuccess(response);
			}
		});
	}

	public void canShowLink(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Boolean>> observable = service.canShowLink();
		mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Boolean response) {
				// The Boolean is forwarded as the payload object, without unboxing or a null
				// check.
				mDiscoverMainPresenter.canShowLinkSuccess(response);
			}
		});
	}

}
