/*
 * Loads the course category tree. loadData shows progress and asks ElsClassifyModel for the
 * categories. The success or failure callback then hides progress and shows either the ElsCategory
 * data or the error on the view.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.model.ElsClassifyModel;
import com.galmetra.android.defaults.els.view.ElsClassifyView;

public class ElsClassifyPresenter extends BaseMVPPresenter<ElsClassifyView,ElsClassifyModel> {

    @Override
    protected ElsClassifyModel initModel() {
        return new  ElsClassifyModel(this);
    }

    public ElsClassifyPresenter(ElsClassifyView elsClassifyView ) {
        super();
        this.attachView(elsClassifyView);
    }
    
    /**
     * None of these methods checks mView for null, so the view must stay attached until a callback
     * has run.
     */
    public void loadData() {
    	mView.showProgress();
    	mModel.getCourseCategory();
    }

    public void getElsClassifySuccess(ElsCategory elsCategory) {
        mView.hideProgress();
        mView.showElsCategoryData(elsCategory);
    }

    public void getElsClassifyFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
