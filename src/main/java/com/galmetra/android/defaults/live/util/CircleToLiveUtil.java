/*
 * Opens a live room's detail screen from a room id after two chained server requests: a
 * view-permission check, then a fetch of the room's activity info if permission is granted. The
 * method returns at once, and all work happens asynchronously. When the result arrives, the
 * observer either starts LiveDetailActivity with the info or shows a short toast.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CircleToLiveUtil {

	/**
	 * Both requests send the current user id and corporate code, read from MainApplication when
	 * the call is made.
	 */
	public static void enterLiveDetailActivity(String roomId,
			Context context) {
		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Observable<ResponseModel<Boolean>> observable = service.judgeViewAuth(roomId,MainApplication.getUserId_2(),MainApplication.getCorpCode());
		// Per its generic types, the compose turns the stream of ResponseModel<Boolean> into a
		// stream of the bare Boolean that flatMap receives.
		Observable<Boolean> identity = observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError());
		identity.flatMap(new Func1<Boolean, Observable<PelvaDorActivityInfo>>(){
			@Override
			public Observable<PelvaDorActivityInfo> call(Boolean aBoolean) {
				// Without view permission a null item is emitted, which shows the "no permission" toast
				Observable<PelvaDorActivityInfo> identity = Observable.just(null);
				// Only a true permission result triggers the second request; false leaves the null
				// item set just above as the whole output.
				if (aBoolean) {
					Observable<ResponseModel<PelvaDorActivityInfo>> pelvaDorActivityObservable = service.gainOpenPelvaDorActivity(roomId,
							MainApplication.getCorpCode(),MainApplication.getUserId_2());
					identity = pelvaDorActivityObservable.compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulersAndHandleError());
				}
				return identity;
			}
		}).compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulers()).subscribe(new Observer<PelvaDorActivityInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(PelvaDorActivityInfo pelvaDorActivityInfo) {
				// Null here can only mean the permission check returned false, as arranged inside
				// flatMap.
				if (pelvaDorActivityInfo!=null) {
					System.out.println("Status---------->" + pelvaDorActivityInfo.getStatus());
					Intent intent = new Intent();
					intent.setClass(context, LiveDetailActivity.class);
					// The whole info object and its enableGain flag travel as extras under fixed
					// string keys; the info type must be Serializable or Parcelable for this
					// putExtra overload to compile.
					intent.putExtra("PelvaDorActivityInfo", pelvaDorActivityInfo);
					intent.putExtra("enableGain", pelvaDorActivityInfo.getEnableGain());
					context.startActivity(intent);
				} else {
					ActivityUtils.showShortToast(context, "暂无权限");
				}
			}
		});
	}
}
