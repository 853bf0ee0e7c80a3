/*
 * Holds the MyStudyWalletPresenter given at construction and otherwise relies on BaseMVPModel,
 * with a detachModel override that only defers to the parent.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.me.presenter.MyStudyWalletPresenter;

/**
 * ------------------------------------
 * <p>
 * 我的页面-学习钱包
 * <p>
 * ------------------------------------
 */

public class MyStudyWalletModel extends BaseMVPModel {

    private MyStudyWalletPresenter mMyStudyWalletPresenter;

    public MyStudyWalletModel(MyStudyWalletPresenter mainPresenter) {
        this.mMyStudyWalletPresenter = mainPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
