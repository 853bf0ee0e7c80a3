/*
 * Links the headline index view to HeadlineIndexModel. The view asks for channels and the model is
 * handed this presenter. The result comes back through the success or failure method, which
 * forwards it to the view.
 */
package com.galmetra.android.defaults.headline.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.headline.model.HeadlineIndexModel;
import com.galmetra.android.defaults.headline.view.HeadlineIndexView;

import java.util.List;

/**
 * 头条首页Presenter.
 */
public class HeadlineIndexPresenter extends BaseMVPPresenter<HeadlineIndexView, HeadlineIndexModel> {

    public HeadlineIndexPresenter(HeadlineIndexView view) {
        attachView(view);
    }

    @Override
    protected HeadlineIndexModel initModel() {
        // Passes this presenter so the model has somewhere to report the channel request's result.
        return new HeadlineIndexModel(HeadlineIndexPresenter.this);
    }

    /**
     * 获取头条栏目
     */
    public void getHeadlineCategorys() {
        mModel.getHeadlineCategorys();
    }

    /**
     * 获取头条栏目成功
     */
    public void getHeadlineCategorysSuccess(List<HeadlineChannel> headlineChannels) {
        // Skipped when no view is attached, for example after the screen has gone, so a late
        // result does nothing.
        if (mView != null) {
            mView.showHeadlineChannels(headlineChannels);
        }
    }

    /**
     * 获取头条栏目失败：提示错误，仍然显示默认栏目
     */
    public void getHeadlineCategorysFailed(AppErrorInfo appErrorInfo, List<HeadlineChannel> defaultChannels) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
            mView.showHeadlineChannels(defaultChannels);
        }
    }
}
