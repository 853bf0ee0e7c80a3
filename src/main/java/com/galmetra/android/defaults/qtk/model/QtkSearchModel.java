/*
 * Supplies the search page with three things: album search results for a keyword from the Ximalaya
 * SDK, the user's search history from local storage, and the hot search terms from the backend.
 * Results go to the QtkSearchPresenter passed to the constructor. History is read synchronously
 * and reported before its method returns, while the other two answer later from callbacks. The
 * hot-search Rx subscription is kept in a field, so detachModel can cancel it while it is still
 * active.
 */
package com.galmetra.android.defaults.qtk.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.presenter.QtkSearchPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedSearchList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 搜索页Model
 */
public class QtkSearchModel extends BaseMVPModel {

    private QtkSearchPresenter mQtkSearchPresenter;
    /**
     * Holds the latest hot-search request; each listHotSearch call overwrites it, so only the most
     * recent request can be cancelled on detach.
     */
    private Subscription mHotSubscription;
    private Subscription mHistorySubscription;

    public QtkSearchModel(QtkSearchPresenter qtkSearchPresenter) {
        mQtkSearchPresenter = qtkSearchPresenter;
    }


    /**
     * 根据关键字查询专辑
     */
    public void searchAlbum(String keyWord) {
        // Asks the SDK for album results only, with a count of 200; the keyword is sent unchanged
        // as q.
        Map<String, String> map = new HashMap<>();
        map.put("q", keyWord);
        map.put("result_content_type", "album");
        map.put("count", "200");
        CommonRequest.searchCustomizedTrackOrAlbum(map, new IDataCallBack<CustomizedSearchList>() {
            @Override
            public void onSuccess(CustomizedSearchList customizedSearchList) {
                // A null response is reported as a failure with a fixed data-source message; SDK
                // errors pass on only the message string.
                if (customizedSearchList != null) {
                    mQtkSearchPresenter.searchAlbumByKeyWordSuccess(customizedSearchList);
                } else {
                    mQtkSearchPresenter.searchAlbumByKeyWordFailed("数据源错误");
                }
            }

            @Override
            public void onError(int i, String s) {
                mQtkSearchPresenter.searchAlbumByKeyWordFailed(s);
            }
        });

    }


    /**
     * 从本地存储读取搜索历史
     */
    public void getUserSearchHistory(String storedKey) {
        // Starts as an empty list, so a blank stored value yields an empty history rather than
        // null.
        List<String> userSearchHistory = new ArrayList<>();
        String tagJson = TbcSharedpreferences.get(storedKey, "");
        if (!StringUtils.isBlank(tagJson)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<String> type at runtime, so Gson parses the
            // stored JSON array into strings; for example, ["jazz","news"] becomes a two-element
            // list.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            userSearchHistory = gson.fromJson(tagJson, type);
        }
        mQtkSearchPresenter.getUserSearchHistorySuccess(userSearchHistory);
    }

    /**
     * 获取热搜
     */
    public void listHotSearch() {
        QtkService qtkService = ServiceManager.getService(QtkService.class);
        Observable<ResponseModel<List<String>>> observable = qtkService.listTopSearch();
        // The subscription is stored for detachModel, and the list payload goes to the presenter
        // unchecked.
        mHotSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQtkSearchPresenter.listHotSearchFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<String> searchKey) {
                        mQtkSearchPresenter.listHotSearchSuccess(searchKey);
                    }
                });
    }


    @Override
    protected void detachModel() {
        super.detachModel();
        // Each subscription is cancelled only if it is set and still active, so detaching before
        // any request, or after completion, does nothing.
        if (mHistorySubscription != null && !mHistorySubscription.isUnsubscribed()) {
            mHistorySubscription.unsubscribe();
        }
        if (mHotSubscription != null && !mHotSubscription.isUnsubscribed()) {
            mHotSubscription.unsubscribe();
        }
    }
}
