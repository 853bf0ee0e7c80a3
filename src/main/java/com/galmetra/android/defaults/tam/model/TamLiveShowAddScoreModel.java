/*
 * Awards a teacher-given score to one user in an activity and tells the presenter whether it
 * worked. addScore keeps the request's Subscription, and close cancels it while it is still
 * running.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamLiveShowAddScorePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamLiveShowAddScoreModel {
	
	private Subscription mSubscription;
	private TamLiveShowAddScorePresenter mPresenter;

	public TamLiveShowAddScoreModel(TamLiveShowAddScorePresenter presenter) {
		this.mPresenter = presenter;
	}

	public void addScore(String activityId, final Integer scoreValue, String userId,String reason) {
		TamService tamService =  ServiceManager.getService(TamService.class);
		// The request takes a map from user ID to reason. Here the map always holds exactly one
		// entry.
		Map<String,String> userIds = new HashMap<>();
		userIds.put(userId, reason);
		// The score is sent as a double, so 5 becomes 5.0. No material ID is given, and the item
		// type is fixed as TEACHER_ADD_SCORE. A null scoreValue throws here, before any request is
		// made.
		Observable<ResponseModel<List<String>>> observable = tamService.addUserScoreItem(activityId, null, scoreValue.doubleValue(), "TEACHER_ADD_SCORE", userIds);
		mSubscription = observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<String>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mPresenter.addScoreFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<String> list) {
						// The returned list is not read; any emitted value counts as success.
						mPresenter.addScoreSuccess();
					}
				});
	}

	public void close() {
		// Does nothing when no request has been made or the last one has already ended.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
