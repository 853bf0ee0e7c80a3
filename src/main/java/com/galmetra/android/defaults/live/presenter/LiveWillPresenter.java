/*
 * Connects a LiveWillView to a LiveWillModel with no logic of its own: the constructor attaches
 * the view, and initModel builds a model holding this presenter.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.live.model.LiveWillModel;
import com.galmetra.android.defaults.live.view.LiveWillView;

public class LiveWillPresenter extends BaseMVPPresenter<LiveWillView, LiveWillModel> {

    public LiveWillPresenter(LiveWillView view){
        attachView(view);
    }

    @Override
    protected LiveWillModel initModel() {
        return new LiveWillModel(this);
    }
}
