/*
 * Loads chapter items and SCO info for a course through ElsDownloadModel and shows them on the
 * download view. It also forwards a TaskHolder so the view can show size and count. recycle clears
 * mView, after which the guarded callbacks return without acting. loadData and setSizeAndNum use
 * mView without a check and must not be called after recycle.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.els.model.ElsDownloadModel;
import com.galmetra.android.defaults.els.view.ElsDownloadView;

import java.util.List;

public class ElsDownloadPresenter extends BaseMVPPresenter<ElsDownloadView, ElsDownloadModel> {

    @Override
    protected ElsDownloadModel initModel() {
        return new ElsDownloadModel(this);
    }

    public ElsDownloadPresenter(ElsDownloadView elsDetailView) {
        attachView(elsDetailView);
    }

    /**
     * Detaches the view, so callbacks that arrive later are dropped by their null checks.
     */
    public void recycle() {
        mView = null;
    }

    public void loadData(ElsCourseInfo mCourseInfo) {
        mView.showProgress();
        mModel.getCompleteChapterAndScoInfo(mCourseInfo);
    }

    /**
     * The chapter list reaches the view only when both lists are non-null; otherwise only progress
     * is hidden.
     */
    public void getChapterAndScoInfoSuccess(List<ElsCourseChapterItem> cList, List<ElsScoInfo> scoList) {
        if (mView != null) {
            mView.hideProgress();
            if (cList != null) {
                if (scoList != null)
                    mView.showChapterList(cList, scoList);
            }
        }
    }

    public void getCourseAndScoInfoFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    /**
     * Dereferences mView directly, so it needs an attached view.
     */
    public void setSizeAndNum(TaskHolder taskHolder) {
        mView.showSizeAndNum(taskHolder);
    }

    public void listCourseStepAndItemsFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
