/*
 * Gives the same score to several users for a test material. addScore checks the input, shows
 * progress and sends the activity, material, score and user ids to the model in one call. Results
 * arrive at addScoreSuccess or addScoreFailed. detachView closes the model before the base class
 * detaches, so the model is closed whenever the view is detached.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.model.TamTestRankAddScoreModel;
import com.galmetra.android.defaults.tam.view.TamTestRankAddScoreView;

import java.util.List;

/**
 * 测验排名加分：给选中的用户加同样的分数
 */
public class TamTestRankAddScorePresenter extends BaseMVPPresenter<TamTestRankAddScoreView, TamTestRankAddScoreModel> {

    public TamTestRankAddScorePresenter(TamTestRankAddScoreView view) {
        attachView(view);
    }

    @Override
    protected TamTestRankAddScoreModel initModel() {
        return new TamTestRankAddScoreModel(this);
    }

    /**
     * Nothing is sent when no user is selected or no score is given.
     */
    public void addScore(String activityId, String actMatId, Integer scoreValue, List<String> userIds) {
        // Returning early means no progress is shown and the view gets no callback at all. Both a
        // null score and a null or empty id list stop here.
        if (scoreValue == null || ListUtil.isEmptyList(userIds)) {
            return;
        }
        mView.showProgress();
        mModel.addScore(activityId, actMatId, scoreValue, userIds);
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

    @Override
    public void detachView() {
        // The model keeps its own subscription outside the base class, so it is closed here.
        if (mModel != null) {
            mModel.close();
        }
        super.detachView();
    }
}
