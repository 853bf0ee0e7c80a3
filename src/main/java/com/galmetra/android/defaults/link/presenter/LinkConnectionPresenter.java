/*
 * Presenter for the link connection screen. The constructor attaches the view, and the model comes
 * from initModel, which gives the new model this presenter to report back to.
 */
package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.link.model.LinkConnectionModel;
import com.galmetra.android.defaults.link.view.LinkConnectionView;

public class LinkConnectionPresenter extends BaseMVPPresenter<LinkConnectionView, LinkConnectionModel> {

    public LinkConnectionPresenter(LinkConnectionView view) {
        attachView(view);
    }

    @Override
    protected LinkConnectionModel initModel() {
        return new LinkConnectionModel(this);
    }
}
