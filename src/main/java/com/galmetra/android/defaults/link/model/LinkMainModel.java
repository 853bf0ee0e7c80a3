/*
 * Model for the main link screen that only stores the presenter given at construction; it issues
 * no requests and its detach step is empty.
 */
package com.galmetra.android.defaults.link.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.link.presenter.LinkMainPresenter;

/**
 * openlink业务处理类
 */
public class LinkMainModel extends BaseMVPModel {

    private LinkMainPresenter mLinkMainPresenter;

    public LinkMainModel(LinkMainPresenter linkMainPresenter) {
        this.mLinkMainPresenter = linkMainPresenter;
    }

    @Override
    protected void detachModel() {

    }
}
