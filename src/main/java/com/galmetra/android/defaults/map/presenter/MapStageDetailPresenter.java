/*
 * Drives the stage detail screen: it shows progress, gets an Observable from MapStageDetailModel,
 * composes scheduling and error handling, and subscribes. Each subscription is kept in
 * mSubscription. Index 0 holds the detail load, and index 1 is shared by the manual and automatic
 * promotion calls, so a later call replaces the earlier one's handle. Every callback checks mView
 * for null before touching the view.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.model.MapStageDetailModel;
import com.galmetra.android.defaults.map.view.MapStageDetailView;

import rx.Observable;
import rx.Observer;

public class MapStageDetailPresenter extends BaseMVPPresenter<MapStageDetailView, MapStageDetailModel>{

	public MapStageDetailPresenter(MapStageDetailView view) {
		attachView(view);
	}

	@Override
	protected MapStageDetailModel initModel() {
		return new MapStageDetailModel(this) ;
	}

	/**
	 * The view must be attached when this is called, since showProgress runs on mView without a
	 * null check.
	 */
	public void loadRoadMapStageDetail(String roadMapId, String projectRoadMapId){
		mView.showProgress();
		Observable<ResponseModel<MapStageDetail>> stageDetail = mModel.loadStageDetail(roadMapId, projectRoadMapId);
		mSubscription[0] = stageDetail.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<MapStageDetail>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if(mView != null){
					mView.hideProgress();
					mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
				}
			}

			@Override
			public void onNext(MapStageDetail mapStageDetail) {
				// A null detail is ignored: no view method runs, including hideProgress.
				if (mapStageDetail != null){
					if(mView != null){
						mView.hideProgress();
						// The view is updated in a fixed order of base info, action buttons, then
						// steps, and checkAutoPromotion runs last with the same detail object.
						mView.showStageBaseInfo(mapStageDetail);
						mView.showActionBtnByStatus(mapStageDetail);
						mView.showSteps(mapStageDetail);
						mView.checkAutoPromotion(mapStageDetail);
					}
				}
			}
		});
	}
	
	public void applyPromotion(String roadMapId, String projectRoadMapId){
		mView.showProgress();
		Observable<ResponseModel<Void>> apResp = mModel.applyPromotion(roadMapId, projectRoadMapId);
		mSubscription[1] = apResp.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if(mView != null){
					mView.hideProgress();
					mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
				}
			}

			@Override
			public void onNext(Void aVoid) {
				if(mView != null){
					mView.hideProgress();
					// On success the view is asked to refresh its data, not given a result,
					// because the response carries no payload.
					mView.refreshData();
				}
			}
		});
	}

	/**
	 * Sends the same request as applyPromotion but ends in a dialog instead of a refresh.
	 * isLastStage is final because the anonymous observer reads it. For example, true shows the
	 * graduation dialog and false shows the upgrade dialog.
	 */
	public void autoApplyPromotion(String roadMapId, String projectRoadMapId, final boolean isLastStage){
		mView.showProgress();
		Observable<ResponseModel<Void>> apResp = mModel.applyPromotion(roadMapId, projectRoadMapId);
		mSubscription[1] = apResp.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if(mView != null){
					mView.hideProgress();
					mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
				}
			}

			@Override
			public void onNext(Void aVoid) {
				if(mView != null){
					mView.hideProgress();
					if(isLastStage){
						mView.showGraduationDialog();
					}else{
						mView.showUpgradeDialog();
					}
				}
			}
		});
	}
}
