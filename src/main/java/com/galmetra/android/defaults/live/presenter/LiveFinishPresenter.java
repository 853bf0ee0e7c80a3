/*
 * Connects a LiveFinishView to a LiveFinishModel with no logic of its own: the constructor
 * attaches the view, and initModel gives the model this presenter.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.live.model.LiveFinishModel;
import com.galmetra.android.defaults.live.view.LiveFinishView;

public class LiveFinishPresenter extends BaseMVPPresenter<LiveFinishView, LiveFinishModel> {

    public LiveFinishPresenter(LiveFinishView view){
        attachView(view);
    }

    @Override
    protected LiveFinishModel initModel() {
        return new LiveFinishModel(this);
    }

}
