/*
 * Loads a user's score summary for an activity. loadData asks the model, and
 * getUserScoreInfoSuccess passes the result to the view. Unlike the presenters around it, this one
 * shows no progress and sends failures only to the log. close releases the model and clears the
 * view, and any success that arrives after that is ignored.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.model.TamUserScoreModel;
import com.galmetra.android.defaults.tam.view.TamUserScoreView;

/**
 * 个人成绩：加载用户在活动中的积分汇总
 */
public class TamUserScorePresenter implements ITamUserScorePresenter {

    private TamUserScoreView mView;
    private TamUserScoreModel mModel;

    public TamUserScorePresenter(TamUserScoreView view) {
        mView = view;
        mModel = new TamUserScoreModel(this);
    }

    public void loadData(String activityId, String userId) {
        mModel.getUserScoreInfo(activityId, userId);
    }

    @Override
    public void getUserScoreInfoSuccess(UserScoreInfo userScoreInfo) {
        if (mView != null) {
            mView.showUserScoreInfo(userScoreInfo);
        }
    }

    /**
     * The header keeps its empty state; the failure is only logged.
     */
    @Override
    public void getUserScoreInfoFailure(AppErrorInfo appErrorInfo) {
        // A null AppErrorInfo logs an empty cause instead of throwing.
        LogUtil.error("TamUserScorePresenter", "获取个人积分失败：" + (appErrorInfo != null ? appErrorInfo.getCause() : ""));
    }

    /**
     * Cancels the pending request and drops the view.
     */
    public void close() {
        mModel.close();
        mView = null;
    }
}
