/*
 * Publishes a sign-in for an activity, with a time window that starts now, and reports the result
 * to the presenter. The presenter hears of a success, of a known refusal, or of some other error.
 * launchSign builds a LaunchSignInfo, sends it, and keeps the Subscription so that close can
 * cancel it. Errors are split in two by comparing their cause text with a string resource.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamLaunchSignPresenter;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Calendar;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TamLaunchSignModel{

	private Subscription mSubscription;
	private TamLaunchSignPresenter mLaunchSignPresenter;

	public TamLaunchSignModel(TamLaunchSignPresenter presenter) {
		this.mLaunchSignPresenter = presenter;
	}

	/**
	 * 发布签到
	 */
	public void launchSign(String activityId, final int effectiveTime,int score,
			boolean enablePic) {
		TamService tamService =  ServiceManager.getService(TamService.class);
		// effectiveTime is read as minutes when the end time is computed below.
		LaunchSignInfo info = getLaunchSignInfo(activityId, effectiveTime, score, enablePic);
		Observable<ResponseModel<String>> observable = tamService.publishSignInfoV2(info);
		mSubscription = observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						// Only a cause exactly equal to the tam_launch_sign_error resource goes to
						// launchSignFailed, as plain text. Any other cause goes to launchSignError
						// with the full AppErrorInfo.
						if (appErrorInfo.getCause().equals(ResourcesUtils.getString(R.string.tam_launch_sign_error))) {
							mLaunchSignPresenter.launchSignFailed(appErrorInfo.getCause());
						} else {
							mLaunchSignPresenter.launchSignError(appErrorInfo);
						}
					}

					@Override
					public void onNext(String signId) {
						// A null or empty sign ID produces no presenter callback at all.
						if (StringUtils.isNotEmpty(signId)) {
							mLaunchSignPresenter.launchSignSuccess(signId, effectiveTime);
						}
					}
				});
	}

	private LaunchSignInfo getLaunchSignInfo(String activityId,
			final int effectiveTime,int score, boolean enablePic) {
		LaunchSignInfo info = new LaunchSignInfo();
		info.setActivityId(activityId);
		info.setEffectiveTime(effectiveTime);
		info.setScore(score);
		info.setEnablePic(enablePic);
		// Start and end come from one Calendar, so both use the same device clock and time zone.
		Calendar calendar = Calendar.getInstance();
		info.setStartTime(calendar.getTimeInMillis());
		// For example, a start of 1,000,000 ms and an effectiveTime of 15 give an end of 1,000,000
		// + 15 × 60,000 = 1,900,000 ms.
		calendar.add(Calendar.MINUTE, effectiveTime);
		info.setEndTime(calendar.getTimeInMillis());
		return info;
	}

	public void close() {
		// Does nothing when no request has been made or the last one has already finished.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

}
