/*
 * Sits between StudyMainView and StudyMainModel: each load method forwards to the model, and the
 * model calls back the matching Success or Failed method, which decides what the view shows. A
 * list for which ListUtil.isNotEmptyList is false hides its section instead of showing it.
 * Failures show an error message, and a failed common-app load also passes null as the app list.
 */
package com.galmetra.android.defaults.study.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.study.model.StudyMainModel;
import com.galmetra.android.defaults.study.view.StudyMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

public class StudyMainPresenter extends BaseMVPPresenter<StudyMainView, StudyMainModel> {
    /**
     * attachView stores the view before any load method can run, since every callback below reads
     * mView.
     */
    public StudyMainPresenter(StudyMainView studyMainView) {
        attachView(studyMainView);
    }

    @Override
    protected StudyMainModel initModel() {
        // The model is given this presenter so its observers can call back the Success and Failed
        // methods below.
        return new StudyMainModel(this);
    }

    /**
     * 获取常用应用
     */
    public void getCommonAppList() {
        mModel.getCommonModelList();
    }

    public void getCommonAppListSuccess(List<MobileApp> mobileApps) {
        mView.showCommonApps(mobileApps);
    }

    /**
     * Unlike the other failure paths, which only show the message and leave their sections as they
     * were, this one also calls showCommonApps with null.
     */
    public void getCommonAppListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
        mView.showCommonApps(null);
    }

    public void getLatestSubjectList() {
        mModel.getLatestSubjectList();
    }

    public void getLatestSubjectListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> courseSubjectInfos) {
        // Both null and empty lists take the hide branch, so the view never receives an empty
        // subject list.
        if (ListUtil.isNotEmptyList(courseSubjectInfos)) {
            mView.showLatestSubject(courseSubjectInfos);
        } else {
            mView.hideLatestSubjectLayout();
        }
    }

    public void getLatestMicroCourseList() {
        mModel.getLatestMicroCourseList();
    }

    public void getLatestMicroCourseListSuccess(List<TimeMicroCourse> microCourses) {
        // Same rule as subjects: the micro-course section is shown only for a non-empty list,
        // otherwise it is hidden.
        if (ListUtil.isNotEmptyList(microCourses)) {
            mView.showLatestMicroCourses(microCourses);
        } else {
            mView.hideLatestMicroCourseLayout();
        }
    }

    public void getLatestMicroCourseListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getLatestCourseList() {
        mModel.getLatestCourseList();
    }

    public void getLatestCoursesFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> elsCourseInfos) {
        // Same rule again for the latest-course section.
        if (ListUtil.isNotEmptyList(elsCourseInfos)) {
            mView.showLatestCourses(elsCourseInfos);
        } else {
            mView.hideLatestCourseLayout();
        }
    }

    /**
     * 获取自定义banner图片信息
     */
    public void getHeadBannerInfo() {
        mModel.getCustomBgImg();
    }

    public void getHeadBannerInfoSuccess(StudyHeadBanner headBanner) {
        // A null banner is ignored, so the view keeps whatever banner it already shows; unlike the
        // lists, there is no hide path.
        if (headBanner != null) {
            mView.updateHeadBannerInfo(headBanner);
        }
    }

    public void getHeadBannerInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

}
