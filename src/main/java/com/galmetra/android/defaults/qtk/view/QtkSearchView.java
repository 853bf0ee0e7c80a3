/*
 * Callbacks a search presenter uses to toggle the hot/history, no-result and result panels and to
 * fill them with hot terms, search history and results.
 */
package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearchList;

import java.util.List;

/**
 * 功能描述：云听搜索页要调用的View需要继承该类
 */

public interface QtkSearchView extends BaseMVPView {

    /**
     * Unlike the other visibility setters, this receives the history list rather than a boolean.
     */
    void setClearBtnVisibility(List<String> historyList);

    void setHotAndHistoryLayoutVisibility(boolean b);

    void setNoResultViewVisibility(boolean b);

    void updateHotSearchList(List<String> hotSearchList);

    void updateSearchHistory(List<String> historyList);

    void setSearchResultVisibility(boolean b);

    void updateSearchResult(CustomizedSearchList searchResultList);
}
