/*
 * Fetches the category list for the category screen. loadData shows progress and asks the model;
 * the success or failure callback then hides progress and passes the list or the error to the
 * view. The callbacks are skipped when no view is attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.qtk.model.QtkCategoryModel;
import com.galmetra.android.defaults.qtk.view.QtkCategoryView;

import java.util.List;

public class QtkCategoryPresenter extends BaseMVPPresenter<QtkCategoryView, QtkCategoryModel> {

    public QtkCategoryPresenter(QtkCategoryView view) {
        attachView(view);
    }

    @Override
    protected QtkCategoryModel initModel() {
        return new QtkCategoryModel(this);
    }

    public void loadData() {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getCategoryList();
    }

    //获取分类成功
    public void getCategoryListSuccess(List<CategoryDimensionInfo> list) {
        if (mView != null) {
            mView.hideProgress();
            // The list is forwarded unchanged; this presenter makes no null or empty check.
            mView.showCategory(list);
        }
    }

    //获取分类失败
    public void getCategoryListFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }
}
