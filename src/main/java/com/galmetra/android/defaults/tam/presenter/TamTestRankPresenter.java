/*
 * Lists the test materials of an activity. getTestList shows progress and asks the model, and
 * getTestListSuccess or getTestListFailed hide the progress and update the view. detachView closes
 * the model before handing off to the base class, so the model is released together with the view.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.domain.ActMatRel;
import com.galmetra.android.defaults.tam.model.TamTestRankModel;
import com.galmetra.android.defaults.tam.view.TamTestRankView;

import java.util.List;

/**
 * 测验排名：活动中已发布的测验列表
 */
public class TamTestRankPresenter extends BaseMVPPresenter<TamTestRankView, TamTestRankModel> {

    public TamTestRankPresenter(TamTestRankView view) {
        attachView(view);
    }

    @Override
    protected TamTestRankModel initModel() {
        return new TamTestRankModel(this);
    }

    public void getTestList(String activityId) {
        mView.showProgress();
        mModel.getTestList(activityId);
    }

    public void getTestListSuccess(List<ActMatRel> actMatRelList) {
        if (mView != null) {
            mView.hideProgress();
            mView.showTestList(actMatRelList);
        }
    }

    public void getTestListFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    @Override
    public void detachView() {
        // The null check lets detaching work even when no model is held.
        if (mModel != null) {
            mModel.close();
        }
        super.detachView();
    }
}
