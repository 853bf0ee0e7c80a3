/*
 * Mediates between the course study screen and ElsDetailStudyModel for the chapter list, the
 * pre-test and post-test papers, and the course SCO list. Each request method shows the view's
 * progress indicator and then calls the model. The model answers through the matching Success or
 * Failed method here, which hides the indicator and shows either data or an error. Most of these
 * methods check mView for null and do nothing once the view is gone. loadCourseScoList and
 * getScoInfoAndStudyRecord call the view directly, so they need it attached.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.model.ElsDetailStudyModel;
import com.galmetra.android.defaults.els.view.ElsDetailStudyView;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

/**
 * 课程学习章节
 */
public class ElsDetailStudyPresenter extends BaseMVPPresenter<ElsDetailStudyView, ElsDetailStudyModel> {


    public ElsDetailStudyPresenter(ElsDetailStudyView elsDetailStudyView) {
        attachView(elsDetailStudyView);
    }

    @Override
    protected ElsDetailStudyModel initModel() {
        // The model is built with a reference to this presenter, which gives it access to the
        // public Success and Failed callbacks below.
        return new ElsDetailStudyModel(this);
    }

    /**
     * isStartStudy is passed to the model unchanged; listCourseStepAndItemsSuccess takes a flag of
     * the same name and hands it to checkIfAllCompleted.
     */
    public void getChapterListData(ElsCourseInfo courseInfo, boolean isStartStudy) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getCompleteChapterAndScoInfo(courseInfo, isStartStudy);
    }


    public void listCourseStepAndItemsFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void listCourseStepAndItemsSuccess(ElsCourseChapter elsCourseChapter, boolean isStartStudy) {
        if (mView != null) {
            mView.hideProgress();
            // A null chapter result still hides the progress indicator but shows neither data nor
            // an error.
            if (elsCourseChapter != null) {
                mView.showStepLayouts(elsCourseChapter.getStep());
                mView.showChapterList(elsCourseChapter.getItems());
                // The completion check runs only after both the step layouts and the item list
                // have been shown.
                mView.checkIfAllCompleted(elsCourseChapter.getStep(), isStartStudy);
            }

        }
    }

    public void loadPretestData(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.loadBeforeData(courseId);
    }


    public void loadBeforeDataFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }

    }

    public void loadBeforeDataSuccess(OpenCoursePaper openCoursePaper) {
        if (mView != null) {
            mView.hideProgress();
            // openCoursePaper must be non-null here; a paper whose question list is empty opens
            // the no-exam dialog instead of the pre-test.
            if (ListUtil.isNotEmptyList(openCoursePaper.getQuestions()))
                mView.loadPretestData(openCoursePaper);
            else
                mView.showNoExamDialog();
        }
    }

    public void loadPosttestData(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.loadDataAfter(courseId);
    }

    public void loadDataAfterFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    public void loadDataSuccess(OpenCoursePaper openCoursePaper) {
        if (mView != null) {
            mView.hideProgress();
            // Unlike the pre-test path, the post-test paper goes to the view without any check of
            // its question list.
            mView.loadPosttestData(openCoursePaper);
        }

    }

    public void loadCourseScoList(String courseId) {
        mView.showProgress();
        mModel.loadCourseScoList(courseId);
    }


    /**
     * Shows progress and requests the course SCO list from the model, the same model call that
     * loadCourseScoList makes.
     */
    public void getScoInfoAndStudyRecord(String courseId, String coursePlayerType, List<ElsCourseChapterItem> cList, ElsCourseChapterItem scoId) {
        mView.showProgress();
        if ("ONESCREEN".equals(coursePlayerType) || "ONLINEPACKAGE".equals(coursePlayerType) || "ONLINEDOC".equals(coursePlayerType) || "OLINEURL".equals(coursePlayerType)) {
        }
        mModel.loadCourseScoList(courseId);
    }

    /**
     * The failure result is reported with hideProgress followed by showErrorMessage, as in the
     * other failure callbacks.
     */
    public void getElsPlayerResultFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(errorInfo);
        }
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult elsPlayerResult) {
        if (mView != null) {
            mView.hideProgress();
        }
    }
}
