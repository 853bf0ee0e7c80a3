package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.model.ElsChapterModel;
import com.galmetra.android.defaults.els.view.ElsDetailChapterView;

import java.util.List;

/**
 * Presenter that loads a course's sco list from the server and shows it as the chapter outline.
 * Callbacks arriving after the view is gone are dropped.
 */
public class ElsChapterPresenter extends BaseMVPPresenter<ElsDetailChapterView, ElsChapterModel> {

    /**
     * The view is attached here. Every callback tests mView first, so answers that arrive after
     * the view is detached are dropped.
     */
    public ElsChapterPresenter(ElsDetailChapterView elsDetailChapterView) {
        attachView(elsDetailChapterView);
    }

    @Override
    protected ElsChapterModel initModel() {
        return new ElsChapterModel(this);
    }

    /**
     * Progress is shown only when a view is attached, but the request is sent either way.
     */
    public void loadData(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getCourseScoList(courseId);
    }

    /**
     * The scos are shown as an outline of their own, not locked.
     */
    public void getElsChapterSuccess(List<ElsScoInfo> elsScoInfos) {
        if (mView != null) {
            mView.hideProgress();
            // The chapter wraps only the sco list, and its other fields stay at their defaults.
            // The list is passed on unchecked and may be null or empty.
            ElsCourseChapter elsCourseChapter = new ElsCourseChapter();
            elsCourseChapter.setElsScoInfos(elsScoInfos);
            mView.showElsChapter(elsCourseChapter, false);
        }
    }

    /**
     * The progress is hidden before the error is shown, so the spinner never outlives a failed
     * request.
     */
    public void getElsChapterFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
