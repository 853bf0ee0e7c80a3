/*
 * Model for the map search screen that keeps its presenter and overrides detach only to call the
 * base class.
 */
package com.galmetra.android.defaults.map.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.map.presenter.MapSearchPresenter;

public class MapSearchModel extends BaseMVPModel{
	private MapSearchPresenter mMapSearchPresenter;

	public MapSearchModel(MapSearchPresenter presenter) {
		mMapSearchPresenter = presenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}
	
	
}
