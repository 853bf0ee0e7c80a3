/*
 * Declares the callbacks a home-screen presenter uses to drive its view. It covers counts for
 * unfinished tasks and notices, lists for banners, common apps, latest courses, headlines, today's
 * tasks and rank lists, and navigation to two micro-course screens. Most sections come as a
 * hide/show pair that toggles the section's visibility, plus a setter that fills it with data.
 * Rank loading has a separate failure callback carrying AppErrorInfo.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

/**
 * 首页View接口.
 */
public interface HomeView extends BaseMVPView {

    /**
     * 显示今日任务未完成数量.
     *
     * @param unCompleteTodayTasksCount unCompleteTodayTasksCount
     */
    void showUncompleteTaskCount(int unCompleteTodayTasksCount);

    /**
     * 显示横幅模块.
     */
    void showBannerBoard(List<PopularizeInfo> popularizeInfoList);

    /**
     * 显示通用模块.
     */
    void showCommModel(List<MobileApp> mobileAppList);

    /***
     * 获取云学习通知栏信息.
     * ***/
    void getDefaultNoticeCount(int count);

    /***
     * 获取app 通知栏信息
     * ***/
    void getEimNoticeCount(int count);

    /**
     * 隐藏最新课程.
     */
    void hideLatestCoursesLayout();

    /**
     * 显示最新课程.
     */
    void showLatestCoursesLayout();

    /**
     * 显示最新课程列表.
     *
     * @param latestCourseInfoList latestCourseInfoList
     */
    void showLatestCoursesList(List<LatestCourseInfo> latestCourseInfoList);

    /**
     * 隐藏每日头条.
     */
    void hideDailyHeadlineLayout();

    /**
     * 显示每日头条.
     */
    void showDailyHeadlineLayout();

    /**
     * 显示每日头条列表.
     *
     * @param newsListForUIList newsListForUIList
     */
    void showHeadlineList(List<DailyHeadline> newsListForUIList);

    /**
     * 隐藏今日课程任务.
     */
    void hideTodayTaskLayout();

    /**
     * 显示今日课程任务.
     */
    void showTodayTaskLayout();

    /**
     * Show/hide pair for the read-more entry of today's tasks, separate from the visibility of the
     * task layout set by showTodayTaskLayout and hideTodayTaskLayout.
     */
    void showTaskReadMore();

    void hideTaskReadMore();

    /**
     * 显示今日课程任务列表.
     *
     * @param todayTaskInfoList todayTaskInfoList
     */
    void showTodayTaskList(List<TodayTaskInfo> todayTaskInfoList);

    /**
     * 导航到TMC课程多任务和详情Activity.
     */
    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse detailInfo);

    /**
     * 导航到tmcActionReviewActivity.
     */
    void navigationToTmcActionReviewActivity(TimeMicroCourse details);

    /**
     * 显示排行榜列表.
     *
     * @param list 排行榜列表
     */
    void showRankListMessage(List<RankList> list);

    /**
     * 课程审核.
     */
    void checkUserCanLoadCourse(ElsCourseVerification data);

    /**
     * 获取排行榜失败.
     *
     * @param errorInfo 异常
     */
    void showRankListMessageError(AppErrorInfo errorInfo);

    /**
     * Pair of argument-free toggles for the AR entry; the caller decides which one applies.
     */
    void openARFunction();

    void closeARFunction();

    /**
     * These two take a boxed Boolean, so an implementation can receive null, and unboxing null
     * into a boolean throws NullPointerException.
     */
    void showCheckIsZoDZCorpSuccess(Boolean zodzCorp);

    void showGetWaterMark(Boolean showWaterMark);
}
