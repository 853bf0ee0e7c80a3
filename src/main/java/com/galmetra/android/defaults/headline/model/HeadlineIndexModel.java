/*
 * Loads the headline channels for the headline index screen and reports the outcome to the
 * presenter given at construction. getHeadlineCategorys takes HeadlineService from ServiceManager
 * and applies the shared scheduler and error transformer. It keeps the subscription in the
 * inherited mSubscription. The Observer is typed on the bare list, so the transformer turns each
 * ResponseModel into its list. In both the success and the error callback, a local "main_news"
 * channel is inserted at index 0. The presenter therefore gets a list with at least that one entry
 * either way.
 */
package com.galmetra.android.defaults.headline.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.headline.presenter.HeadlineIndexPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class HeadlineIndexModel extends BaseMVPModel {

    private HeadlineIndexPresenter mHeadlineIndexPresenter;

    public HeadlineIndexModel(HeadlineIndexPresenter headlineIndexPresenter) {
        mHeadlineIndexPresenter = headlineIndexPresenter;
    }

    @Override
    protected void detachModel() {

    }

    /**
     * 获取头条分类列表
     */
    public void getHeadlineCategorys() {
        HeadlineService headlineService = ServiceManager.getService(HeadlineService.class);

        Observable<ResponseModel<List<HeadlineChannel>>> observable = headlineService.listFirstChannel();
        // The subscription is stored in the inherited mSubscription field, where base-class code
        // can reach it.
        mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<HeadlineChannel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the presenter still receives a list holding only the default
                        // channel, alongside the converted error info.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        List<HeadlineChannel> colCategoryList = new ArrayList<>();
                        setDefaultHealineCategory(colCategoryList);
                        mHeadlineIndexPresenter.getHeadlineCategorysFailed(appErrorInfo, colCategoryList);
                    }

                    @Override
                    public void onNext(List<HeadlineChannel> headlineCategorys) {
                        // A null body becomes an empty mutable list, so the default channel can
                        // still be inserted and the presenter gets a one-entry list.
                        if (headlineCategorys == null) {
                            headlineCategorys = new ArrayList<>();
                        }
                        setDefaultHealineCategory(headlineCategorys);
                        mHeadlineIndexPresenter.getHeadlineCategorysSuccess(headlineCategorys);
                    }
                });

    }

    /**
     * Mutates the list it is given, so that list must support add. Example: server channels [A, B]
     * become [main_news, A, B].
     */
    private void setDefaultHealineCategory(List<HeadlineChannel> colCategoryList) {
        HeadlineChannel defaultTask = new HeadlineChannel();
        defaultTask.setChannelId("main_news");
        defaultTask.setChannelName(ResourcesUtils.getString(R.string.headline_main_news));
        colCategoryList.add(0, defaultTask);
    }
}
