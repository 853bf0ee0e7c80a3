package com.galmetra.android.defaults.square.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.model.AppSquareModel;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.view.AppSquareView;

import java.util.List;

/**
 * 应用广场Presenter.
 */
public class AppSquarePresenter extends BaseMVPPresenter<AppSquareView, AppSquareModel> {

    public AppSquarePresenter(AppSquareView view) {
        attachView(view);
    }

    @Override
    protected AppSquareModel initModel() {
        return new AppSquareModel(AppSquarePresenter.this);
    }

    /**
     * 获取应用列表
     */
    public void getMobileApps() {
        mView.showProgress();
        mModel.getMobileApps();
    }

    /**
     * 获取应用列表成功
     */
    public void getMobileAppsSuccess(List<MobileApp> mobileApps) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showMobileAppList(mobileApps);
    }

    /**
     * 获取应用列表失败：提示错误，显示本地缓存的应用
     */
    public void getMobileAppsFailed(AppErrorInfo appErrorInfo) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
        mView.showMobileAppList(MobileAppLocalDataSource.getMobileAppList());
    }
}
