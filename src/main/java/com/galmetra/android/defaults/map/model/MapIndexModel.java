/*
 * Model for the map index screen that keeps its presenter and overrides detach only to call the
 * base class.
 */
package com.galmetra.android.defaults.map.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.map.presenter.MapIndexPresenter;

public class MapIndexModel extends BaseMVPModel{
	private MapIndexPresenter mMapIndexPresenter;
	
	public MapIndexModel(MapIndexPresenter presenter){
		mMapIndexPresenter = presenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

}
