/*
 * Loads every member of an activity for the live-performance screen. loadMemberList asks the
 * model, and the list arrives through getMemberListSuccess. A failure arrives either as an
 * AppErrorInfo or as a plain cause string through getMemberList, which wraps the string and takes
 * the same path. close releases the model and clears the view.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.tam.model.TamLiveShowModel;
import com.galmetra.android.defaults.tam.view.TamLiveShowView;

import java.util.List;

/**
 * 现场表现：活动全部成员（按拼音排序），供讲师选择加分
 */
public class TamLiveShowPresenter {

    private TamLiveShowView mView;
    private TamLiveShowModel mModel;

    public TamLiveShowPresenter(TamLiveShowView view) {
        mView = view;
        mModel = new TamLiveShowModel(this);
    }

    /**
     * 加载活动成员
     */
    public void loadMemberList(String activityId) {
        mView.showProgress();
        mModel.getMemberList(activityId);
    }

    public void getMemberListSuccess(List<EimContacts> contactsList) {
        if (mView != null) {
            mView.hideProgress();
            // No sorting or null check happens here, so a null list reaches the view as null.
            mView.showMemberList(contactsList);
        }
    }

    public void getMemberListFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * The model reports a failed request here with the error's cause text.
     */
    public void getMemberList(String errorCause) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setCause(errorCause);
        getMemberListFailed(appErrorInfo);
    }

    public void close() {
        mModel.close();
        mView = null;
    }
}
