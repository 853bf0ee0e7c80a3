/*
 * Presenter for the map search screen that attaches the given view and creates a MapSearchModel
 * bound back to itself through initModel.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.map.model.MapSearchModel;
import com.galmetra.android.defaults.map.view.MapSearchView;

public class MapSearchPresenter extends BaseMVPPresenter<MapSearchView, MapSearchModel> {

	public MapSearchPresenter(MapSearchView view) {
		attachView(view);
	}

	@Override
	protected MapSearchModel initModel() {
		return new MapSearchModel(this) ;
	}

}
