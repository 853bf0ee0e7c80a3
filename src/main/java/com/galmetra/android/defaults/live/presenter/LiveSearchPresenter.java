/*
 * Runs a keyword search for live activities. loadData shows progress and asks the model to search,
 * and searchLiveSuccess or searchLiveFailed then hides progress. On success the found rows go to
 * the view, and showSearchLives tells it whether to show the no-results state.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.model.LiveSearchModel;
import com.galmetra.android.defaults.live.view.LiveSearchView;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

public class LiveSearchPresenter extends BaseMVPPresenter<LiveSearchView, LiveSearchModel> {

    public LiveSearchPresenter(LiveSearchView view){
        attachView(view);
    }

    @Override
    protected LiveSearchModel initModel() {
        return new LiveSearchModel(this);
    }


    //搜索直播
    public void loadData(String keyword){
        if(null != mView){
            mView.showProgress();
        }
        mModel.searchSourceByKeyword(keyword);
    }
    /**
     * showSearchLives(true) marks no results. A null page and a page with zero rows both give true
     * with no list call. A page with three rows first shows those rows, then calls
     * showSearchLives(false).
     */
    public void searchLiveSuccess(Page<PelvaDorActivityInfo> openPelvaDorActivity){
        if(null != mView){
            mView.hideProgress();
            if(openPelvaDorActivity != null){
                List<PelvaDorActivityInfo> mPelvaDorActivityInfoRows = openPelvaDorActivity.getRows();
                // ListUtil.isNotEmptyList decides which branch runs, so the list method is only
                // called with rows present.
                if(ListUtil.isNotEmptyList(mPelvaDorActivityInfoRows)){
                    mView.showSeacrchLiveList(mPelvaDorActivityInfoRows);
                   mView.showSearchLives(false);
                }else {
                   mView.showSearchLives(true);
                }
            } else {
                mView.showSearchLives(true);
            }
        }
    }
    /**
     * Progress is hidden before the error is shown, matching the success path.
     */
    public void searchLiveFailed(AppErrorInfo info){
        if(null != mView){
            mView.hideProgress();
            mView.showErrorMessage(info);
        }
    }
}
