/*
 * Only stores the ElsDiscussPresenter passed to its constructor and issues no requests of its own.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.els.presenter.ElsDiscussPresenter;

public class ElsDisCussModel extends BaseMVPModel {

    private ElsDiscussPresenter elsDiscussPresenter;
    public ElsDisCussModel(ElsDiscussPresenter elsDiscussPresenter) {
        this.elsDiscussPresenter = elsDiscussPresenter;
    }

}
