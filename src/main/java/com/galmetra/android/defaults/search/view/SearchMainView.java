package com.galmetra.android.defaults.search.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.search.domain.SearchResult;

/**
 * 全局搜索View接口.
 */
public interface SearchMainView extends BaseMVPView {

    /**
     * 显示搜索结果.
     */
    void showSearchResult(SearchResult searchResult);

    /**
     * 没有搜索到任何内容.
     */
    void showEmptyResult();
}
