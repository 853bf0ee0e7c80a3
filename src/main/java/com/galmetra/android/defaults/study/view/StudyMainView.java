package com.galmetra.android.defaults.study.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

/**
 * 学习中心首页View接口.
 */
public interface StudyMainView extends BaseMVPView {

    /**
     * 显示常用应用（null 表示清空）.
     */
    void showCommonApps(List<MobileApp> mobileApps);

    /**
     * 显示最新专题.
     */
    void showLatestSubject(List<CourseSubjectInfo> courseSubjectInfos);

    /**
     * 隐藏最新专题.
     */
    void hideLatestSubjectLayout();

    /**
     * 显示最新微课.
     */
    void showLatestMicroCourses(List<TimeMicroCourse> microCourses);

    /**
     * 隐藏最新微课.
     */
    void hideLatestMicroCourseLayout();

    /**
     * 显示最新课程.
     */
    void showLatestCourses(List<LatestCourseInfo> latestCourseInfos);

    /**
     * 隐藏最新课程.
     */
    void hideLatestCourseLayout();

    /**
     * 更新头部Banner.
     */
    void updateHeadBannerInfo(StudyHeadBanner headBanner);
}
