package com.galmetra.android.defaults.search.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.model.SearchMainModel;
import com.galmetra.android.defaults.search.view.SearchMainView;

/**
 * 全局搜索Presenter.
 */
public class SearchMainPresenter extends BaseMVPPresenter<SearchMainView, SearchMainModel> {

    public SearchMainPresenter(SearchMainView view) {
        attachView(view);
    }

    @Override
    protected SearchMainModel initModel() {
        return new SearchMainModel(SearchMainPresenter.this);
    }

    /**
     * 按关键字搜索
     */
    public void searchSourceByKeyword(String keyword) {
        mView.showProgress();
        mModel.searchSourceByKeyword(keyword);
    }

    /**
     * 搜索成功：所有类型都为空时显示空结果
     */
    public void searchResultSuccess(SearchResult searchResult) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        if (searchResult == null
                || (ListUtil.isEmptyList(searchResult.getCourseInfoList())
                && ListUtil.isEmptyList(searchResult.getSubjectList())
                && ListUtil.isEmptyList(searchResult.getQuestionList())
                && ListUtil.isEmptyList(searchResult.getMicroCourseInfoList())
                && ListUtil.isEmptyList(searchResult.getKnowledgeList()))) {
            mView.showEmptyResult();
        } else {
            mView.showSearchResult(searchResult);
        }
    }

    /**
     * 搜索失败
     */
    public void searchResultFailed(AppErrorInfo appErrorInfo) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
        mView.showEmptyResult();
    }
}
