/*
 * Loads a course's evaluation paper and submits the user's answers through ElsEvaluateModel,
 * passing each result to the view. Loading shows a progress indicator that loadDataSuccess and
 * getCourseAndScoInfoFailed hide. Submitting shows no progress. Failures come in two forms: an
 * AppErrorInfo, which is shown through showErrorMessage, and a plain message string, which goes to
 * loadDataFailed or submitFailed on the view.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.model.ElsEvaluateModel;
import com.galmetra.android.defaults.els.view.ElsEvaluateView;

import java.util.List;

public class ElsEvaluatePresenter extends BaseMVPPresenter<ElsEvaluateView, ElsEvaluateModel> {

    @Override
    protected ElsEvaluateModel initModel() {
        return new ElsEvaluateModel(this);
    }

    public ElsEvaluatePresenter(ElsEvaluateView elsDetailView) {
        attachView(elsDetailView);
    }

    /**
     * After this, every callback in this presenter returns early, because each checks mView.
     */
    public void recycle() {
        mView = null;
    }

    /**
     * Uses mView without a null check, so it must not be called after recycle.
     */
    public void loadData(String courseId) {
        mView.showProgress();
        mModel.loadEvaluatePaper(courseId);
    }

    public void loadDataSuccess(OpenCoursePaper openCoursePaper) {
        if (mView == null) return;
        mView.hideProgress();
        // The whole paper object is passed to the view for display.
        mView.showRecycleViewList(openCoursePaper);
    }

    public void getCourseAndScoInfoFailed(AppErrorInfo errorInfo) {
        if (mView == null) return;
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * The paper id, score and answers go straight to the model; the result comes back through
     * submitSuccess or submitFailed.
     */
    public void submit(String paperId, float score, List<OpenCourseAnswerItem> answerItems) {
        mModel.submit(paperId, score, answerItems);
    }

    public void submitSuccess(OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {
        if (mView == null) return;
        mView.submitSuccess(openCoursePaperSubmitResult);
    }

    /**
     * The message string is passed through unchanged, and progress is left as it is.
     */
    public void loadDataFailed(String errorMsg) {
        if (mView == null) return;
        mView.loadDataFailed(errorMsg);
    }

    public void submitFailed(String errorMsg) {
        if (mView == null) return;
        mView.submitFailed(errorMsg);
    }
}
