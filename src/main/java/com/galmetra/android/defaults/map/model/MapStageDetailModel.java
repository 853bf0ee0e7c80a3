/*
 * Network access for one road-map stage's detail and for a promotion request. Each method gets the
 * MapService from ServiceManager and returns the service's Observable without subscribing to it.
 * The caller, MapStageDetailPresenter, applies the scheduling and error handling, subscribes, and
 * keeps the subscription.
 */
package com.galmetra.android.defaults.map.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStageDetailPresenter;

import rx.Observable;

public class MapStageDetailModel extends BaseMVPModel {
	
	private MapStageDetailPresenter mMapStageDetailPresenter;
	
	public MapStageDetailModel(MapStageDetailPresenter presenter){
		mMapStageDetailPresenter = presenter;
	}
	
	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 获取路标下项目阶段详情
	 */
	public Observable<ResponseModel<MapStageDetail>> loadStageDetail(String roadMapId, String projectRoadMapId){
		MapService mapService = ServiceManager.getService(MapService.class);
		// Both ids are passed to the service unchanged, and the same pair is used for
		// applyPromotion.
		return mapService.loadRoadMapStageDetail(roadMapId, projectRoadMapId);
	}

	/**
	 * 申请晋级
	 */
	public Observable<ResponseModel<Void>> applyPromotion(String roadMapId, String projectRoadMapId){
		MapService mapService = ServiceManager.getService(MapService.class);
		// The call yields no payload, so the subscriber learns of success only through onNext.
		return mapService.applicationPromotion(roadMapId, projectRoadMapId);
	}
}
