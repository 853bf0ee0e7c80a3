/*
 * Presenter for the link main screen. It attaches the view in its constructor and builds its model
 * in initModel, passing itself so the model can call it back.
 */
package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.link.model.LinkMainModel;
import com.galmetra.android.defaults.link.view.LinkMainView;

public class LinkMainPresenter extends BaseMVPPresenter<LinkMainView, LinkMainModel> {

    public LinkMainPresenter(LinkMainView view) {
        attachView(view);
    }

    @Override
    protected LinkMainModel initModel() {
        return new LinkMainModel(this);
    }
}
