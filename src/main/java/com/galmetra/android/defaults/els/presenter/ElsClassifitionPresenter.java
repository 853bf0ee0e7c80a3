/*
 * Asks ElsClassificationModel for the category tree and forwards the answer to the attached
 * ElsClassifyView. loadData shows progress and calls the model, and the model reports back through
 * getElsClassificationSuccess or getElsClassificationFailed, each of which hides progress before
 * doing anything else.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.model.ElsClassificationModel;
import com.galmetra.android.defaults.els.view.ElsClassifyView;

/**
 * Presenter of the classification page in the course index: loads the category tree and shows it.
 * Callbacks arriving after the view is gone are dropped.
 */
public class ElsClassifitionPresenter extends BaseMVPPresenter<ElsClassifyView, ElsClassificationModel> {

    public ElsClassifitionPresenter(ElsClassifyView elsClassifyView) {
        attachView(elsClassifyView);
    }

    @Override
    protected ElsClassificationModel initModel() {
        // The model gets this presenter so it can report back through the two callbacks below.
        return new ElsClassificationModel(this);
    }

    public void loadData() {
        if (mView != null) {
            mView.showProgress();
        }
        // The request is sent even without a view; progress is shown only when one is attached.
        mModel.getCourseCategory();
    }

    public void getElsClassificationSuccess(ElsCategory elsCategory) {
        if (mView != null) {
            // Hiding progress comes first, so the spinner goes away on success and on failure
            // alike.
            mView.hideProgress();
            mView.showElsCategoryData(elsCategory);
        }
    }

    public void getElsClassificationFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
