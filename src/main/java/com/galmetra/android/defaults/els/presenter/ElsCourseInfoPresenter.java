/*
 * Presents course details and course access for an ElsCourseInfoView, passing requests to an
 * ElsCourseInfoModel that is built around this presenter. Each of the three load methods shows
 * progress before calling the model. Each of the six callbacks hides progress first, then either
 * hands the result to the view or shows the error.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.model.ElsCourseInfoModel;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

public class ElsCourseInfoPresenter extends
        BaseMVPPresenter<ElsCourseInfoView, ElsCourseInfoModel> {

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        attachView(view);
    }

    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    protected ElsCourseInfoModel initModel() {
        // The model holds this presenter so it can report back through the callback methods.
        ElsCourseInfoModel model = new ElsCourseInfoModel(this);
        return model;
    }


    public void loadData(String courseId) {
        mView.showProgress();
        mModel.getCourseDetailsById(courseId);
    }

    public void getCourseInfoSuccess(ElsCourseInfo result) {
        mView.hideProgress();
        mView.showCourseInfo(result);
    }

    public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * isSelect is forwarded unchanged to the model's check, and the verification result goes
     * straight to the view.
     */
    public void loadCourse(String courseId, boolean isSelect) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId, isSelect);
    }

    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification courseVerification) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(courseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * Selects the course; the ElsCourseInfo that comes back is shown as the study record.
     */
    public void loadSelectCourseData(String courseId) {
        mView.showProgress();
        mModel.selectCourse(courseId);
    }

    public void selectCourseSuccess(ElsCourseInfo record) {
        mView.hideProgress();
        mView.showOpenPhoneCourseStudyRecord(record);
    }

    public void selectCourseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
