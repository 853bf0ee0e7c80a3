/*
 * Wraps the live-detail service calls. loadGuestData subscribes by itself and reports to a
 * LiveDetailPresenter. The watch-record, access-token, start and concurrency-check methods instead
 * return Observables that are already scheduled and unwrapped from ResponseModel, so subscribing
 * and handling errors is left to the caller. Each method fetches PelvaDorLiveService from
 * ServiceManager when it runs.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;

import rx.Observable;
import rx.Observer;

/**
 * 直播详情Model
 */
public class LiveDetailModel extends BaseMVPModel {

	private LiveDetailPresenter mLiveDetailPresenter;

	public LiveDetailModel(LiveDetailPresenter liveDetailPresenter) {
		this.mLiveDetailPresenter = liveDetailPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * @Description 根据直播ID获取嘉宾名称
	 */
	public void loadGuestData(String roomId, String corpCode) {
		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<String>> observable = service.getGuestNameByRoomId(roomId,corpCode);
		// The subscription is kept in the inherited mSubscription field, replacing any earlier one
		// held there.
		mSubscription = observable
				.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Errors reach the presenter only after conversion to AppErrorInfo.
						mLiveDetailPresenter.loadGuestDataFailed(ThrowableUtil
								.throwableToAppErrorInfo(e));
					}

					@Override
					public void onNext(String data) {
						mLiveDetailPresenter.loadGuestDataSuccess(data);
					}
				});
	}

	/***
	 * @Description 实际观看记录接口
	 * @param roomId 直播房间号
	 * @param city 城市
	 * @param type 类型
	 */
	public Observable<Boolean> watchLiveRecord(String roomId, String city, String type){

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<Boolean>> observable = service.watchLiveRecord( roomId,city,type );
		// applySchedulersAndHandleError turns ResponseModel<Boolean> into a plain Boolean stream,
		// matching the return type; nothing is sent until the caller subscribes.
		return observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError());
	}

	/**
	 * @Description 获取AccessToken
	 * @param corpCode 企业Code
	 * @param appKey Key
	 * @param secretKey 密钥
	 */
	public Observable<String> getAccessTokenStr(String corpCode, String appKey, String secretKey){

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<String>> observable = service.getAccessTokenStr(corpCode, appKey, secretKey);
		return observable.compose(RxJavaUtil.<String>applySchedulersAndHandleError());

	}

	/**
	 * @Description 开启活动
	 * @param roomId 直播间ID
	 */
	public Observable<Boolean> startActivity(String roomId, String corpCode, String userId){

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<Boolean>> observable = service.startActivity(roomId, corpCode, userId);
		return observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError());

	}

	/**
	 * @Description 检查当前活动占用通道数量
	 * @param activityId 活动ID
	 */
	public Observable<Boolean> checkTotalConcurrent(String activityId, String corpCode){

		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		// As in the other returning methods, the caller interprets the Boolean and handles any
		// error from the returned stream.
		Observable<ResponseModel<Boolean>> observable = service.checkTotalConcurrent( activityId,corpCode);
		return observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError());

	}
}
