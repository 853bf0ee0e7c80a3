/*
 * Runs the search screen: keyword searches, the stored search history and the hot search list each
 * go to QtkSearchModel and come back through success or failed methods that update QtkSearchView.
 * After a search, the view switches between a result list and a no-result view, and the hot and
 * history layout is hidden in both cases. View calls are skipped when no view is attached.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.model.QtkSearchModel;
import com.galmetra.android.defaults.qtk.view.QtkSearchView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearch;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearchList;

import java.util.List;

/**
 * @Title 强听课搜索页的Presenter
 */
public class QtkSearchPresenter extends BaseMVPPresenter<QtkSearchView, QtkSearchModel> {

    public QtkSearchPresenter(QtkSearchView view) {
        attachView(view);
    }

    @Override
    protected QtkSearchModel initModel() {
        return new QtkSearchModel(this);
    }

    /**
     * 根据用户输入的关键字搜索专辑
     */
    public void searchAlbumByKeyWord(String keyWord) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.searchAlbum(keyWord);
    }

    public void searchAlbumByKeyWordSuccess(CustomizedSearchList customizedSearchLists) {
        if (mView != null) {
            mView.hideProgress();
            List<CustomizedSearch> customizedSearches =
                    customizedSearchLists.getCustomizedSearches();
            // A non-empty list of searches fills and shows the results and hides the no-result
            // view; otherwise the results stay hidden and the no-result view is shown.
            if (ListUtil.isNotEmptyList(customizedSearches)) {
                mView.updateSearchResult(customizedSearchLists);
                mView.setSearchResultVisibility(true);
                mView.setHotAndHistoryLayoutVisibility(false);
                mView.setNoResultViewVisibility(false);
            } else {
                mView.setSearchResultVisibility(false);
                mView.setHotAndHistoryLayoutVisibility(false);
                mView.setNoResultViewVisibility(true);
            }
        }
    }

    public void searchAlbumByKeyWordFailed(String exception) {
        if (mView != null) {
            mView.hideProgress();
            AppErrorInfo e = new AppErrorInfo();
            e.setErrorCode("");
            // Wraps the plain exception text in an AppErrorInfo with an empty error code for the
            // view's error display.
            e.setCause(exception);
            mView.showErrorMessage(e);
        }
    }

    /**
     * 搜索历史
     */
    public void getUserSearchHistory(String storeKey) {
        // The key is passed unchanged to the model, and the result arrives in
        // getUserSearchHistorySuccess; no progress is shown for history.
        mModel.getUserSearchHistory(storeKey);
    }

    public void getUserSearchHistorySuccess(List<String> historyList) {
        if (mView != null) {
            mView.updateSearchHistory(historyList);
            // The same history list both fills the history view and decides whether the clear
            // button shows.
            mView.setClearBtnVisibility(historyList);
        }
    }

    /**
     * 热搜
     */
    public void listHotSearch() {
        // Progress shown here is hidden in listHotSearchSuccess or listHotSearchFailed.
        if (mView != null) {
            mView.showProgress();
        }
        mModel.listHotSearch();
    }

    /**
     * 热搜关键字获取成功，更新热搜列表
     */
    public void listHotSearchSuccess(List<String> list) {
        if (mView != null) {
            mView.hideProgress();
            mView.updateHotSearchList(list);
        }
    }

    /**
     * 请求失败提示错误
     */
    public void listHotSearchFailed(AppErrorInfo e) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(e);
        }
    }
}
