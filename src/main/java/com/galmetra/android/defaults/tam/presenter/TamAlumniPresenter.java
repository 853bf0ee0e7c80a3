/*
 * Loads contacts for everyone taking part in an activity, in two steps. First the model is asked
 * for user ids, and it reports them back through getUserIdListByActivityIdSuccess. Contact records
 * for those ids are then loaded through an Rx observable, filled with pinyin, sorted and handed to
 * the view. A failure in either step ends in getUserIdListByActivityIdFailed. The progress
 * indicator is shown at the start and hidden only on one of these end paths.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.model.TamAlumniModel;
import com.galmetra.android.defaults.tam.view.TamAlumniView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observer;

/**
 * 活动同学录：先取参加活动的用户id，再取这些用户的联系人资料，按拼音排序后显示
 */
public class TamAlumniPresenter extends BaseMVPPresenter<TamAlumniView, TamAlumniModel> {

    public TamAlumniPresenter(TamAlumniView view) {
        attachView(view);
    }

    @Override
    protected TamAlumniModel initModel() {
        return new TamAlumniModel(this);
    }

    /**
     * Starts the flow. mView is used here without a null check, so a view must be attached.
     */
    public void getUserIdListByActivityId(String activityId) {
        mView.showProgress();
        mModel.getUserIdListByActivityId(activityId);
    }

    public void getUserIdListByActivityIdSuccess(List<String> userIdList) {
        if (mView == null) {
            return;
        }
        // No attendee means nothing to look up: an empty list is shown directly.
        if (ListUtil.isEmptyList(userIdList)) {
            mView.hideProgress();
            mView.showAlumniList(new ArrayList<EimContacts>());
            return;
        }
        // The subscription is kept in slot 0 of mSubscription, so a second call replaces whatever
        // the slot held before.
        mSubscription[0] = EimUtil.loadContactsWithPinyinByUserIds(userIdList)
                .subscribe(new Observer<List<EimContacts>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Load errors are converted to AppErrorInfo and take the same failure path
                        // as a failed id lookup, which also hides the progress.
                        getUserIdListByActivityIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<EimContacts> contactsList) {
                        if (mView == null) {
                            return;
                        }
                        // A null emission counts as no contacts, so the view still gets a list and
                        // the progress is still hidden.
                        List<EimContacts> result = contactsList != null ? contactsList : new ArrayList<EimContacts>();
                        // Pinyin is filled in first because the comparator orders by it.
                        EimUtil.fillPinYin(result);
                        Collections.sort(result, new PinyinComparator());
                        mView.hideProgress();
                        mView.showAlumniList(result);
                    }
                });
    }

    public void getUserIdListByActivityIdFailed(AppErrorInfo appErrorInfo) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
}
