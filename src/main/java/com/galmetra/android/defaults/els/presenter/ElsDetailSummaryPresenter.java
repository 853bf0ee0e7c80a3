/*
 * Binds an ElsDetailSummaryView to an ElsDetailSummaryModel and adds no methods of its own. The
 * constructor attaches the view, and initModel builds the model with a reference back to this
 * presenter.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.model.ElsDetailSummaryModel;
import com.galmetra.android.defaults.els.view.ElsDetailSummaryView;

/**
 *
 * 课程
 */
public class ElsDetailSummaryPresenter extends BaseMVPPresenter<ElsDetailSummaryView, ElsDetailSummaryModel> {

    public ElsDetailSummaryPresenter(ElsDetailSummaryView elsDetailSummaryView) {
        attachView(elsDetailSummaryView);
    }
    @Override
    protected ElsDetailSummaryModel initModel() {
        return new ElsDetailSummaryModel(this);
    }

}
