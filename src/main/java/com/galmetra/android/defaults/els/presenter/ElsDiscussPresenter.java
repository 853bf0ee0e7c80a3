/*
 * Binds an ElsDiscussView to an ElsDisCussModel with no further methods. The constructor attaches
 * the view, and initModel builds the model with a reference back to this presenter.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.model.ElsDisCussModel;
import com.galmetra.android.defaults.els.view.ElsDiscussView;

public class ElsDiscussPresenter extends BaseMVPPresenter<ElsDiscussView, ElsDisCussModel> {
    public ElsDiscussPresenter(ElsDiscussView elsDiscussView) {
        attachView(elsDiscussView);
    }

    @Override
    protected ElsDisCussModel initModel() {
        return new ElsDisCussModel(this);
    }
}
