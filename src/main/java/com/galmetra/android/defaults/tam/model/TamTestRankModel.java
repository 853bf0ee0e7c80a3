/*
 * Loads the published exam materials of an activity and passes them to the presenter, or reports
 * why none are available. getTestList sends one request to TamService and keeps the Subscription
 * so that close can cancel it while it runs.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.ActMatRel;
import com.galmetra.android.defaults.tam.presenter.TamTestRankPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamTestRankModel extends BaseMVPModel{

	/**
	 * Holds only the latest request; calling getTestList again replaces it.
	 */
	private Subscription mSubscription;
	private TamTestRankPresenter mTestRankPresenter;

	public TamTestRankModel(TamTestRankPresenter testRankPresenter) {
		this.mTestRankPresenter = testRankPresenter;
	}

	public void getTestList(String activityId) {
		TamService tamService = ServiceManager.getService(TamService.class);
		// Only relations of type EXAM are requested.
		Observable<ResponseModel<List<ActMatRel>>> observable = tamService.listPublishedActMatRel(activityId, "EXAM");
		mSubscription = observable.compose(RxJavaUtil.<List<ActMatRel>>applySchedulersAndHandleError()).subscribe(new Observer<List<ActMatRel>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable throwable) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
				// Request failures go through the same callback as an empty result, so the
				// presenter can tell them apart only by the cause text.
				mTestRankPresenter.getTestListFailed(appErrorInfo);
			}

			@Override
			public void onNext(List<ActMatRel> actMatRelList) {
				// A null or empty list counts as a failure, with the cause read from the
				// tam_test_rank_empty resource.
				if (ListUtil.isNotEmptyList(actMatRelList) ) {
					mTestRankPresenter.getTestListSuccess(actMatRelList);
				} else {
					AppErrorInfo appErrorInfo = new AppErrorInfo();
					appErrorInfo.setCause(ResourcesUtils.getString(R.string.tam_test_rank_empty));
					mTestRankPresenter.getTestListFailed(appErrorInfo);
				}
			}
		});
	}

	public void close() {
		// Does nothing when no request has been made or the last one has already ended.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	@Override
	protected void detachModel() {
		
	}
}
