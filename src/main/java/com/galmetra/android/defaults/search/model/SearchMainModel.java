/*
 * Runs the main search for a keyword and hands the outcome to SearchMainPresenter.
 * searchSourceByKeyword asks SearchService for the first page of up to four results spanning five
 * content types. It passes the response through RxJavaUtil's scheduler and error handling, then
 * reports either searchResultSuccess with the SearchResult or searchResultFailed with an
 * AppErrorInfo.
 */
package com.galmetra.android.defaults.search.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import rx.Observable;
import rx.Observer;

public class SearchMainModel extends BaseMVPModel {
    private SearchMainPresenter mSearchMainPresenter;

    public SearchMainModel(SearchMainPresenter searchMainPresenter) {
        mSearchMainPresenter = searchMainPresenter;
    }

    public void searchSourceByKeyword(String keyword) {
        SearchService service = ServiceManager.getService(SearchService.class);
        Page<SearchResult> page = new Page<>();
        page.setPageNo(1);
        page.setPageSize(4);
        // Pipe-separated list of the content types that this one request covers.
        String type = "KM|COURSE|MICRO|SUBJECT|QUESTION";
        Observable<ResponseModel<SearchResult>> search = service.searchByKeyword(page, keyword, type);

        // The subscription is kept in mSubscription, a field of BaseMVPModel. After compose, the
        // stream emits the unwrapped SearchResult rather than the ResponseModel.
        mSubscription = search.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the presenter as an AppErrorInfo built from the
                        // throwable.
                        mSearchMainPresenter.searchResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        mSearchMainPresenter.searchResultSuccess(searchResult);
                    }
                });

    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
