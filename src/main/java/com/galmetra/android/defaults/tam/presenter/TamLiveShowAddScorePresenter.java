/*
 * Adds a live-performance score for one user. addScore checks that a score is present, then passes
 * the activity, score, user and reason to the model. The result comes back through addScoreSuccess
 * or addScoreFailed. Both callbacks hide the progress and ignore a view that close has already
 * cleared.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.model.TamLiveShowAddScoreModel;
import com.galmetra.android.defaults.tam.view.TamLiveShowAddScoreView;

/**
 * 现场表现加分：讲师给一个学员加分
 */
public class TamLiveShowAddScorePresenter {

    private TamLiveShowAddScoreView mView;
    private TamLiveShowAddScoreModel mModel;

    public TamLiveShowAddScorePresenter(TamLiveShowAddScoreView view) {
        mView = view;
        mModel = new TamLiveShowAddScoreModel(this);
    }

    /**
     * Nothing is sent without a score.
     */
    public void addScore(String activityId, Integer scoreValue, String userId, String reason) {
        // The return comes before showProgress, so a missing score leaves the screen unchanged
        // with no progress to hide.
        if (scoreValue == null) {
            return;
        }
        mView.showProgress();
        mModel.addScore(activityId, scoreValue, userId, reason);
    }

    public void addScoreSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.showAddScoreSuccess();
        }
    }

    public void addScoreFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * Cancels the pending request and drops the view.
     */
    public void close() {
        mModel.close();
        mView = null;
    }
}
