/*
 * Loads the list of stages for a road map and sends the result back to its presenter. Unlike the
 * detail model, it subscribes itself and calls the presenter's success or failure method from the
 * observer.
 */
package com.galmetra.android.defaults.map.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStagePresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class MapStageModel extends BaseMVPModel{
	private MapStagePresenter mMapStagePresenter;
	
	public MapStageModel(MapStagePresenter presenter){
		mMapStagePresenter = presenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 获取路标下阶段列表
	 */
	public void loadRoadMapStageList(String roadMapId){
		MapService mapService = ServiceManager.getService(MapService.class);
		Observable<ResponseModel<List<MapStageDetail>>> mapStageList = mapService.loadRoadMapStageList(roadMapId);
		// After compose, the observer receives the unwrapped List of MapStageDetail and not the
		// ResponseModel, and errors arrive through onError.
		mapStageList.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<List<MapStageDetail>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The throwable is converted to AppErrorInfo here, so the presenter only gets the
				// app's error type.
				mMapStagePresenter.getMapStageListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
			}

			@Override
			public void onNext(List<MapStageDetail> stageDetails) {
				// The list is passed on as received, with no null or empty check, so the view
				// decides how to show an empty list.
				mMapStagePresenter.getMapStageListSuccess(stageDetails);
			}
		});
	}
	
	
}
