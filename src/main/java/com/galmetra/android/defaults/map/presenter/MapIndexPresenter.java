/*
 * Presenter for the map index screen that attaches the given view and creates a MapIndexModel
 * bound back to itself through initModel.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.map.model.MapIndexModel;
import com.galmetra.android.defaults.map.view.MapIndexView;

public class MapIndexPresenter extends BaseMVPPresenter<MapIndexView, MapIndexModel> {

	public MapIndexPresenter(MapIndexView view) {
		attachView(view);
	}

	@Override
	protected MapIndexModel initModel() {
		return new MapIndexModel(this) ;
	}

}
