/*
 * Model half of the link connection screen's MVP pair: it only keeps the presenter handed to it
 * and starts no requests or subscriptions of its own.
 */
package com.galmetra.android.defaults.link.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.link.presenter.LinkConnectionPresenter;

/**
 * openlink业务处理类
 */
public class LinkConnectionModel extends BaseMVPModel {

    private LinkConnectionPresenter mLinkConnectionPresenter;

    public LinkConnectionModel(LinkConnectionPresenter linkConnectionPresenter) {
        this.mLinkConnectionPresenter = linkConnectionPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
