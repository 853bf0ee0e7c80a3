/*
 * Model for the index screen; it keeps its presenter from construction and leaves detaching to
 * BaseMVPModel.
 */
package com.galmetra.android.defaults.dm.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.dm.presenter.DmIndexPresenter;

public class DmIndexModel extends BaseMVPModel {

	private DmIndexPresenter mDmIndexPresenter;

	public DmIndexModel(DmIndexPresenter dmIndexPresenter) {
		mDmIndexPresenter = dmIndexPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

}
