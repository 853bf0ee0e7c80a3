/*
 * Searches live activities by name for the current user and company. It passes the resulting page,
 * or an AppErrorInfo on failure, to a LiveSearchPresenter. The keyword travels as the activityName
 * of an otherwise empty PelvaDorActivityInfo that serves as the filter.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveSearchPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import rx.Observable;
import rx.Observer;

/**
 * 搜索直播
 */
public class LiveSearchModel extends BaseMVPModel {

	private LiveSearchPresenter mLiveSearchPresenter;

	public LiveSearchModel(LiveSearchPresenter liveSearchPresenter) {
		this.mLiveSearchPresenter = liveSearchPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * @Description 直播搜索
	 * @param keyword 关键字
	 */
	public void searchSourceByKeyword( String keyword) {
		// Only activityName is set, so every other filter field stays null.
		PelvaDorActivityInfo openPelvaDorActivity = new PelvaDorActivityInfo();
		openPelvaDorActivity.setActivityName(keyword);
		PelvaDorLiveService service = ServiceManager.getService(PelvaDorLiveService.class);
		Page<PelvaDorActivityInfo> page = new Page<>();
		// Page size is fixed at 10, and rows is set to null so that the page object carries no
		// result list in the request.
		page.setPageSize(10);
		page.setRows(null);

		// The user id and corp code come from MainApplication at call time rather than from
		// parameters, and the third argument is passed as null.
		Observable<ResponseModel<Page<PelvaDorActivityInfo>>> observable = service.getListSearchLive(openPelvaDorActivity,page,null, MainApplication.getUserId_2(), MainApplication.getCorpCode());

		// The transform unwraps ResponseModel, so onNext receives the Page directly.
		observable.compose(RxJavaUtil.<Page<PelvaDorActivityInfo>>applySchedulersAndHandleError())
				.subscribe(new Observer<Page<PelvaDorActivityInfo>>() {
					@Override
					public void onCompleted() {

					}
					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mLiveSearchPresenter.searchLiveFailed(appErrorInfo);
					}

					@Override
					public void onNext(Page<PelvaDorActivityInfo> mPelvaDorActivityInfo) {
						mLiveSearchPresenter.searchLiveSuccess(mPelvaDorActivityInfo);
					}
				});
	}
}
