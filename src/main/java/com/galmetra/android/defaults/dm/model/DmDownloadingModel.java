/*
 * Model for the downloading screen; it keeps the presenter given at construction and leaves
 * detaching to BaseMVPModel.
 */
package com.galmetra.android.defaults.dm.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.dm.presenter.DmDownloadingPresenter;

public class DmDownloadingModel extends BaseMVPModel {

	private DmDownloadingPresenter mDmDownloadingPresenter;

	public DmDownloadingModel(
			DmDownloadingPresenter dmDownloadingPresenter) {
		mDmDownloadingPresenter = dmDownloadingPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

}
