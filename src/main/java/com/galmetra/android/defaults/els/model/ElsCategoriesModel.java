/*
 * Model that only keeps a reference to its categories presenter; it sends no requests, and its
 * detachModel just defers to BaseMVPModel.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.els.presenter.ElsCategoriesPresenter;

public class ElsCategoriesModel extends BaseMVPModel {
    private ElsCategoriesPresenter mElsCategoriesPresenter;

    public ElsCategoriesModel( ElsCategoriesPresenter elsCategoriesPresenter) {
        this.mElsCategoriesPresenter = elsCategoriesPresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

}
