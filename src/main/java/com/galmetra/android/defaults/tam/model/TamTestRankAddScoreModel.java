/*
 * Gives the same exam-rank score to a group of users for one activity and material, and reports
 * the result to the presenter. addScore builds one map of user IDs, sends a single request and
 * keeps its Subscription so that close can cancel it.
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
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamTestRankAddScorePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamTestRankAddScoreModel extends BaseMVPModel{
	
	/**
	 * Declared in this class even though it extends BaseMVPModel; close and addScore both use this
	 * field.
	 */
	private Subscription mSubscription;
	private TamTestRankAddScorePresenter mPresenter;

	public TamTestRankAddScoreModel(TamTestRankAddScorePresenter addScorePresenter) {
		this.mPresenter = addScorePresenter;
	}

	public void addScore(String activityId, String actMatId, Integer scoreValue, List<String> userIds) {
		TamService tamService =  ServiceManager.getService(TamService.class);
		Map<String, String> map = new HashMap<>();
		// Every user gets the same reason text, from tam_test_add_score_reason. User IDs are map
		// keys, so duplicates collapse: ["u1","u2","u1"] yields two entries. An empty list sends
		// an empty map.
		for (int i = 0; i < userIds.size(); i++) {
			map.put(userIds.get(i), ResourcesUtils.getString(R.string.tam_test_add_score_reason));
		}
		// The item type is fixed as EXAM_RANK. Unlike the live-show award, an actMatId is passed.
		// A null scoreValue throws here, before any request is made.
		Observable<ResponseModel<List<String>>> observable = tamService.addUserScoreItem(activityId, actMatId, scoreValue.doubleValue(), "EXAM_RANK", map);
		mSubscription = observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<String>>() {

					@Override
					public void onCompleted() {
					}

					@Override 
					public void onError(Throwable throwable) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						mPresenter.addScoreFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<String> userIds) {
						// The returned list of user IDs is ignored; any emission counts as
						// success.
						mPresenter.addScoreSuccess();
					}
				});
	}

	@Override
	protected void detachModel() {		
	}

	public void close() {
		// Does nothing when addScore has not run or its request has already ended.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
