/*
 * Publishes a notice for an activity through TamService and reports the result to the presenter
 * given at construction. launchPublicNotice starts the request and stores its Subscription, and
 * close cancels that request if it is still live. Call close when the presenter goes away so no
 * callback arrives later. The response is a string map from which two IDs are read.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamLaunchPublicNoticePresenter;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamLaunchPublicNoticeModel {

	/**
	 * Holds only the latest request. A second launchPublicNotice call replaces it, so close
	 * cancels just that one.
	 */
	private Subscription mSubscription;
	private TamLaunchPublicNoticePresenter mPublicNoticePresenter;

	public TamLaunchPublicNoticeModel(TamLaunchPublicNoticePresenter presenter) {
		this.mPublicNoticePresenter = presenter;
	}

	/**
	 * 发布公告
	 */
	public void launchPublicNotice(String activityId, final String content) {
		TamService tamService =  ServiceManager.getService(TamService.class);
		Observable<ResponseModel<Map<String,String>>> observable = tamService 
				.createPublicNotice(activityId, content);
		// The compose turns the ResponseModel-wrapped stream into a stream of the plain map that
		// the observer below receives.
		mSubscription = observable.compose(RxJavaUtil.<Map<String,String>>applySchedulersAndHandleError())
				.subscribe(new Observer<Map<String,String>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Any failure is converted to an AppErrorInfo and passed on unchanged.
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mPublicNoticePresenter.launchNoticeFailed(appErrorInfo);
					}

					@Override
					public void onNext(Map<String, String> result) {
						// A key missing from the map yields null, which is passed to the presenter
						// as is. The content passed with it is the caller's own text, not a value
						// read from the response.
						String noticeId = result.get("publicNoticeId");
						String actMatId = result.get("actMatId");
						mPublicNoticePresenter.launchNoticeSuccess(noticeId, actMatId, content);
					}
				});

	}

	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
