/*
 * Drives the resource index screen one section at a time: each request method asks the
 * ResIndexModel for one kind of content, and a matching Success/Failed pair decides what the
 * ResIndexView shows. There are seven sections: latest courses, recommended courses, subjects,
 * knowledge items, live activities, banners and open mobile apps. The view is attached in the
 * constructor, and the model is built with a reference to this presenter. Most sections hide
 * themselves on failure or on an empty result. Banners and mobile apps never hide; they show data
 * only when there is some.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.model.ResIndexModel;
import com.galmetra.android.defaults.res.view.ResIndexView;

import java.util.List;

public class ResIndexPresenter extends BaseMVPPresenter<ResIndexView, ResIndexModel> {

    public ResIndexPresenter(ResIndexView resIndexView) {
        super();
        attachView(resIndexView);
    }

    @Override
    protected ResIndexModel initModel() {
        // Handing this presenter to the model gives it a way to reach the Success and Failed
        // callbacks below.
        return new ResIndexModel(this);
    }

    public void getLatestCourseInfo() {
        mModel.getLatestCourseList();
    }

    public void getLatestCoursesFailed(AppErrorInfo errorInfo) {
        // A failed load both reports the error and hides the section, so the latest-course area is
        // not left shown without data.
        mView.showErrorMessage(errorInfo);
        ((ResIndexView) mView).hideLatestCoursesList();
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> courseInfos) {
        // Only a list that passes the non-empty check reaches the view. An empty list hides the
        // section instead of showing an empty one.
        if (ListUtil.isNotEmptyList(courseInfos)) {
            ((ResIndexView) mView).showLatestCoursesList(courseInfos);
        } else {
            ((ResIndexView) mView).hideLatestCoursesList();
        }
    }

    public void getRecommendCourseInfo() {
        mModel.getRecommendCourseInfo();
    }

    /**
     * Unlike the other sections, a failure here only hides the recommended list and shows no error
     * message.
     */
    public void getRecommendCourseFailed(AppErrorInfo errorInfo) {
        ((ResIndexView) mView).hideRecommendCoursesList();
    }

    public void getRecommendCourseSuccess(List<LatestCourseInfo> courseInfos) {
        if (ListUtil.isNotEmptyList(courseInfos)) {
            ((ResIndexView) mView).showRecommendCoursesList(courseInfos);
        } else {
            ((ResIndexView) mView).hideRecommendCoursesList();
        }
    }

    public void getLatesCourseSubjectInfo() {
        mModel.getLatestSubjectList();
    }

    public void getLatestSubjectListFailed(AppErrorInfo errorInfo) {
        // Same pattern as latest courses: report the error, then hide the subject section.
        mView.showErrorMessage(errorInfo);
        ((ResIndexView) mView).hideLatesCourseSubjectInfos();
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> courseSubjectInfos) {
        if (ListUtil.isNotEmptyList(courseSubjectInfos)) {
            ((ResIndexView) mView).showLatesCourseSubjectInfos(courseSubjectInfos);
        } else {
            ((ResIndexView) mView).hideLatesCourseSubjectInfos();
        }
    }

    public void getLatesKmKDatainfo() {
        mModel.getLatesKmKDatainfo();
    }

    public void getLatesKmFailed(AppErrorInfo errorInfo) {
        // A failure reports the error and hides the knowledge list.
        mView.showErrorMessage(errorInfo);
        ((ResIndexView) mView).hideLatestKMList();
    }

    public void getgetLatesKmSuccess(List<KmKnowledgeDetail> kmKnowledgeDetails) {
        if (ListUtil.isNotEmptyList(kmKnowledgeDetails)) {
            ((ResIndexView) mView).showLatestKMList(kmKnowledgeDetails);
        } else {
            ((ResIndexView) mView).hideLatestKMList();
        }
    }

    public void getLatesLiveinfo() {
        mModel.getLatesLiveinfo();
    }

    public void getLatesLiveinfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
        ((ResIndexView) mView).hideLatestLiveList();
    }

    /**
     * Live activities follow the same show-or-hide rule as the other lists.
     */
    public void getLatesLiveinfoSuccess(List<PelvaDorActivityInfo> activityInfos) {
        if (ListUtil.isNotEmptyList(activityInfos)) {
            ((ResIndexView) mView).showLatestLiveList(activityInfos);
        } else {
            ((ResIndexView) mView).hideLatestLiveList();
        }
    }

    public void getBannerInfo() {
        mModel.getExtenstionInfo();
    }

    /**
     * A banner failure only reports the error. Nothing is hidden, so whatever banner board the
     * view already shows stays in place.
     */
    public void getBannerInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getBannerInfoSuccess(List<PopularizeInfo> popularizeInfos) {
        // There is no hide call for banners, so an empty list leaves the view exactly as it was.
        if (ListUtil.isNotEmptyList(popularizeInfos)) {
            ((ResIndexView) mView).showBannerBoard(popularizeInfos);
        }
    }

    public void getListOpenMobileApps() {
        mModel.getListOpenMobileApps();
    }

    public void getListOpenMobileAppsFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getListOpenMobileAppsSuccess(List<MobileApp> mobileApps) {
        // As with banners, an empty app list changes nothing on screen.
        if (ListUtil.isNotEmptyList(mobileApps)) {
            ((ResIndexView) mView).showOpenMobileApp(mobileApps);
        }
    }
}
