/*
 * Loads the members of an activity as contacts sorted by pinyin and hands them to the presenter.
 * Two requests run in sequence: the attending user IDs come from TamService, then flatMap passes
 * them to EimService, which returns contacts for the current corp code. A failure in either
 * request ends in the single onError. The combined Subscription is kept so that close can cancel
 * the whole chain.
 */
package com.galmetra.android.defaults.tam.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.presenter.TamLiveShowPresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class TamLiveShowModel {

	private Subscription mSubscription;
	private TamLiveShowPresenter mLiveShowPresenter;

	public TamLiveShowModel(TamLiveShowPresenter presenter) {
		this.mLiveShowPresenter = presenter;
	}

	/**
	 * 获取成员列表
	 */
	public void getMemberList(String activityId) {
		TamService tamService = ServiceManager.getService(TamService.class);
		Observable<ResponseModel<List<String>>> observable = tamService 
				.loadAllAttendUserIdByActivityId(activityId);
		Observable<List<String>> listObservable = observable.compose(RxJavaUtil.<List<String>>applySchedulersAndHandleError());
		
		// The contact lookup starts only after the ID list has been emitted, so the second request
		// always uses the result of the first.
		mSubscription = listObservable.flatMap(new Func1<List<String>, Observable<List<EimContacts>>>() {

			@Override
			public Observable<List<EimContacts>> call(List<String> userIds) {
				EimService eimService = ServiceManager.getService(EimService.class);
				Map<String,List<String>> map = new HashMap<>();
				// The IDs are sent under the key userIds as the request body.
				map.put("userIds", userIds);
			       // MainApplication.getCorpCode() selects whose contacts are searched.
			       Observable<ResponseModel<List<EimContacts>>> listObservable = eimService.loadContactsWithPinyinByUserIds(MainApplication.getCorpCode(), map);
			       return listObservable.compose(RxJavaUtil.<List<EimContacts>>applySchedulersAndHandleError());
			}
		}).compose(RxJavaUtil.<List<EimContacts>>applySchedulers()).subscribe(new Observer<List<EimContacts>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				// Only the cause text is passed on, through a presenter method separate from
				// getMemberListFailed.
				mLiveShowPresenter.getMemberList(appErrorInfo.getCause());
			}

			@Override
			public void onNext(List<EimContacts> contactsList) {
				// A null or empty contact list is reported as a failure with a fixed message, not
				// as an empty success.
				if (ListUtil.isNotEmptyList(contactsList)) {
					// Pinyin is filled in before sorting because the list is then ordered with
					// PinyinComparator.
					EimUtil.fillPinYin(contactsList);
					Collections.sort(contactsList, new PinyinComparator());
					mLiveShowPresenter.getMemberListSuccess(contactsList);
				} else {
					AppErrorInfo appErrorInfo = new AppErrorInfo();
					appErrorInfo.setCause("活动成员列表为空");
					mLiveShowPresenter.getMemberListFailed(appErrorInfo);
				}
				
			}
		});
	}

	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
