/*
 * Holds a LiveFinishPresenter for the live-finish model layer but sends no requests, and its
 * detachModel override has an empty body.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.live.presenter.LiveFinishPresenter;

public class LiveFinishModel extends BaseMVPModel {

	private LiveFinishPresenter mLiveFinishPresenter;

	public LiveFinishModel(LiveFinishPresenter liveFinishPresenter) {
		this.mLiveFinishPresenter = liveFinishPresenter;
	}

	@Override
	protected void detachModel() {

	}
}
