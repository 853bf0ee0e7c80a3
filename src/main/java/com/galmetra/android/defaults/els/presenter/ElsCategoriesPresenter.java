/*
 * Binds an ElsCategoriesView to a new ElsCategoriesModel built with this presenter. It declares no
 * requests or callbacks of its own, so its behavior comes from BaseMVPPresenter.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.model.ElsCategoriesModel;
import com.galmetra.android.defaults.els.view.ElsCategoriesView;

public class ElsCategoriesPresenter extends BaseMVPPresenter<ElsCategoriesView,ElsCategoriesModel> {

    @Override
    protected ElsCategoriesModel initModel() {
        return new  ElsCategoriesModel(this);
    }

    public ElsCategoriesPresenter(ElsCategoriesView elsCategoriesView ) {
        super();
        this.attachView(elsCategoriesView);
    }
}
