/*
 * Holds a LiveBroadcastPresenter for the live-broadcast model layer but sends no requests, and its
 * detachModel override has an empty body.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.live.presenter.LiveBroadcastPresenter;

public class LiveBroadcastModel extends BaseMVPModel {

	private LiveBroadcastPresenter mLiveBroadcastPresenter;

	public LiveBroadcastModel(LiveBroadcastPresenter liveBroadcastPresenter) {
		this.mLiveBroadcastPresenter = liveBroadcastPresenter;
	}

	@Override
	protected void detachModel() {

	}
}
