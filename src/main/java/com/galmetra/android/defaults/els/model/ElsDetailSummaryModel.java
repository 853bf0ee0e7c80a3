/*
 * Model for the course summary screen that only keeps the presenter given to its constructor and
 * leaves cleanup to BaseMVPModel. It makes no requests of its own.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.els.presenter.ElsDetailSummaryPresenter;

/**
 * 课程信息页面Model
 */
public class ElsDetailSummaryModel extends BaseMVPModel {

  private ElsDetailSummaryPresenter mElsDetailSummaryPresenter;

  public ElsDetailSummaryModel(ElsDetailSummaryPresenter elsDetailSummaryPresenter) {
    mElsDetailSummaryPresenter = elsDetailSummaryPresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

}
