/*
 * Loads the full list of category dimensions used as the home-page categories and passes it to the
 * category presenter. The list comes from QtkService through RxJavaUtil's shared transformer. Each
 * emitted list goes to getCategoryListSuccess unchanged. Any error is turned into AppErrorInfo by
 * ThrowableUtil and goes to getCategoryListFailed.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkCategoryPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class QtkCategoryModel extends BaseMVPModel{

    private QtkCategoryPresenter mQtkCategoryPresenter;

    public QtkCategoryModel(QtkCategoryPresenter qtkCategoryPresenter) {
        mQtkCategoryPresenter = qtkCategoryPresenter;
    }

    /**
     * 获取专题列表（首页分类）
     */
    public void getCategoryList(){
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        // The call takes no paging or filter arguments, so one request returns every dimension at
        // once.
        Observable<ResponseModel<List<CategoryDimensionInfo>>> observable = qtkService.listAllDimensionInfo();
        observable.compose(RxJavaUtil.<List<CategoryDimensionInfo>>applySchedulersAndHandleError()).subscribe(new Observer<List<CategoryDimensionInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkCategoryPresenter.getCategoryListFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(List<CategoryDimensionInfo> categoryDimensionInfos) {
                // The list is forwarded without a null or empty check, so the presenter must
                // handle both cases.
                mQtkCategoryPresenter.getCategoryListSuccess(categoryDimensionInfos);
            }
        });
    }
    /**
     * Adds no work of its own to the base class's detach step.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
