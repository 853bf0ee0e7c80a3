/*
 * Holds a LiveWillPresenter for this model layer but sends no requests, and its detachModel
 * override has an empty body.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.live.presenter.LiveWillPresenter;

public class LiveWillModel extends BaseMVPModel {

	private LiveWillPresenter mLiveWillPresenter;

	public LiveWillModel(LiveWillPresenter liveWillPresenter) {
		this.mLiveWillPresenter = liveWillPresenter;
	}

	@Override
	protected void detachModel() {

	}
}
