/*
 * Connects a LiveBroadcastView to a LiveBroadcastModel and adds no behaviour: the constructor
 * attaches the view, and initModel builds a model that holds this presenter.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.live.model.LiveBroadcastModel;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;

public class LiveBroadcastPresenter extends BaseMVPPresenter<LiveBroadcastView, LiveBroadcastModel> {

    public LiveBroadcastPresenter(LiveBroadcastView view){
        attachView(view);
    }

    @Override
    protected LiveBroadcastModel initModel() {
        return new LiveBroadcastModel(this);
    }

}
