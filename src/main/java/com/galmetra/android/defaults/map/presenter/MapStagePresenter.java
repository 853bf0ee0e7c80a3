/*
 * Presenter for the stage list screen. getMapStageList shows progress and asks MapStageModel to
 * load. The model then calls getMapStageListSuccess or getMapStageListFailed, and each of these
 * hides progress and passes the result or error to the view.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.model.MapStageModel;
import com.galmetra.android.defaults.map.view.MapStageView;

import java.util.List;

public class MapStagePresenter extends BaseMVPPresenter<MapStageView, MapStageModel> {

	public MapStagePresenter(MapStageView view) {
		attachView(view);
	}

	@Override
	protected MapStageModel initModel() {
		return new MapStageModel(this) ;
	}

	public void getMapStageList(String roadMapId){
		mView.showProgress();
		mModel.loadRoadMapStageList(roadMapId);
	}
	
	/**
	 * Called back by the model's observer. mView is used without a null check, so the view must
	 * still be attached when the load finishes.
	 */
	public void getMapStageListSuccess(List<MapStageDetail> stages){
		mView.hideProgress();
		mView.getMapStageList(stages);
	}

	/**
	 * Receives an error already converted to AppErrorInfo by the model and, like the success path,
	 * hides progress first.
	 */
	public void getMapStageListFailed(AppErrorInfo appErrorInfo){
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
}
