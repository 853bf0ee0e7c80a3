/*
 * Holds the MyContentPresenter given at construction and otherwise relies on BaseMVPModel; its
 * detachModel override only calls the parent's version.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.me.presenter.MyContentPresenter;

/**
 * ------------------------------------
 * <p>
 * 我的页面-我的内容
 * <p>
 * ------------------------------------
 */

public class MyContentModel extends BaseMVPModel {

    private MyContentPresenter mMyContentPresenter;

    public MyContentModel(MyContentPresenter mainPresenter) {
        this.mMyContentPresenter = mainPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
