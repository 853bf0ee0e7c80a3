package com.galmetra.android.defaults.km.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.view.knowledgeView;

/**
 * Presenter of the knowledge download screen: loads the item from the server, and when the server
 * cannot be reached shows the item from its local download record instead.
 */
public class KnowledgePresenter extends BaseMVPPresenter<knowledgeView, KmDownloadModel> {

    private String mKnowledgeId;

    public KnowledgePresenter(knowledgeView view) {
        attachView(view);
    }

    @Override
    protected KmDownloadModel initModel() {
        return new KmDownloadModel(this);
    }

    public void loadData(String knowledgeId) {
        // Kept so that a failed load can look up the local record of the same item.
        mKnowledgeId = knowledgeId;
        if (mView != null) {
            mView.showProgress();
        }
        mModel.loadKnowledgeDetail(knowledgeId);
    }

    public void loadDataSuccess(KmKnowledgeDetail kmKnowledgeDetail) {
        if (mView != null) {
            mView.hideProgress();
            // A null detail only hides the progress. Neither knowledge nor an error is shown.
            if (kmKnowledgeDetail != null) {
                mView.showKnowledge(kmKnowledgeDetail);
            }
        }
    }

    public void loadDataFailed(AppErrorInfo appErrorInfo) {
        // With no view attached, the local lookup is skipped as well.
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // Offline fallback. Only an item with a local download record is shown, and then the error
        // is not shown at all.
        KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(mKnowledgeId);
        if (knowledgeInfo != null) {
            mView.showKnowledge(toDetail(knowledgeInfo));
        } else {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * Copies every field except storedFileName, which stays null on the result.
     */
    private static KmKnowledgeDetail toDetail(KnowledgeInfo knowledgeInfo) {
        KmKnowledgeDetail detail = new KmKnowledgeDetail();
        detail.setKnowledgeId(knowledgeInfo.getKnowledgeId());
        detail.setKnowledgeName(knowledgeInfo.getKnowledgeName());
        detail.setKnowledgeType(knowledgeInfo.getKnowledgeType());
        detail.setFileType(knowledgeInfo.getFileType());
        detail.setFileUrl(knowledgeInfo.getFileUrl());
        detail.setCoverPath(knowledgeInfo.getCoverPath());
        detail.setUserId(knowledgeInfo.getUserId());
        return detail;
    }
}
