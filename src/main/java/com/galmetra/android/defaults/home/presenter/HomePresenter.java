/*
 * Connects the home screen view to HomeModel. Each public request method forwards to a model call,
 * and the model reports back through the matching Success, Failed or Error method, which decides
 * what the view shows. The view is attached in the constructor, and initModel builds the model
 * with this presenter as its callback target, so results flow from view to presenter to model and
 * back to the view. A null or empty result usually hides the related section instead of showing it
 * empty. Requests that open a progress dialog have callbacks that each hide it again.
 */
package com.galmetra.android.defaults.home.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.model.HomeModel;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: HomePresenter
 * @Description: 首页主页Presenter
 */

public class HomePresenter extends BaseMVPPresenter<HomeView, HomeModel> {

    /**
     * Registers the view with the base presenter; every callback below calls mView, so the view
     * must be attached before any model result can arrive.
     */
    public HomePresenter(HomeView mView) {
        attachView(mView);
    }

    @Override
    protected HomeModel initModel() {
        // The model is given this presenter so it can call the Success and Failed methods here
        // when its requests finish.
        return new HomeModel(HomePresenter.this);
    }

    /**
     * @Title: getDailyHeadlineList
     * @Description: 获取Model层头条数据
     */

    public void getDailyHeadlineList() {
        mModel.getDailyHeadlineList();
    }

    /**
     * @param dailyHeadlineList 获取Model层头条数据成功
     * @Title: getDailyHeadlineListSuccess
     * @Description: 获取Model层头条数据成功
     */

    public void getDailyHeadlineListSuccess(List<DailyHeadline> dailyHeadlineList) {
        // A null or empty list hides the headline block rather than rendering it empty; the layout
        // is made visible before the list is filled.
        if (ListUtil.isNotEmptyList(dailyHeadlineList)) {
            mView.showDailyHeadlineLayout();
            mView.showHeadlineList(dailyHeadlineList);
        } else {
            mView.hideDailyHeadlineLayout();
        }
    }

    /**
     * @param appErrorInfo 获取Model层头条数据失败
     * @Title: getDailyHeadlineListFailed
     * @Description: 获取Model层头条数据失败
     */

    public void getDailyHeadlineListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
        // The block is hidden on failure as well, so no stale or empty headline section stays on
        // screen.
        mView.hideDailyHeadlineLayout();
    }


    /**
     * @Title: getBannerInfo
     * @Description: 获取BannerInfo
     */

    public void getBannerInfo() {
        // Banner data is requested through the model's extension-info call.
        mModel.getExtenstionInfo();
    }

    /**
     * @param appErrorInfo
     * @Title: getBannerInfoFailed
     * @Description: 获取BannerInfo失败
     */

    public void getBannerInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 获取BannerInfo成功
     *
     * @param popularizeInfos
     * @Title: getBannerInfoSuccess
     */

    public void getBannerInfoSuccess(List<PopularizeInfo> popularizeInfos) {
        // Unlike headlines, an empty or null banner list leaves the view unchanged; nothing is
        // hidden.
        if (ListUtil.isNotEmptyList(popularizeInfos)) {
            mView.showBannerBoard(popularizeInfos);
        }
    }

    /**
     * @Title: getARSettingStatus
     * @Description: 获取AR设置状态
     */

    public void getARSettingStatus() {
        mModel.getARSettingStatus();
    }

    /**
     * @param enableAR 获取AR设置状态成功
     * @Title: getARSettingStatusSuccess
     * @Description: 获取AR设置状态成功
     */

    public void getARSettingStatusSuccess(boolean enableAR) {
        if (enableAR) {
            mView.openARFunction();
        } else {
            mView.closeARFunction();
        }

    }

    /**
     * 获取主页的常用应用
     *
     * @Title: getCommonModelList
     * @Description: 显示常用应用
     */

    public void getCommonModelList() {
        mModel.getCommonModelList();
    }

    /**
     * 获取主页的常用应用
     *
     * @Title: getCommonModelListSuccess
     * @Description: 显示常用应用
     */

    public void getCommonModelListSuccess(List<MobileApp> mobileApps) {
        mView.showCommModel(mobileApps);
    }

    /**
     * 主页的常用应用显示错误信息
     *
     * @param appErrorInfo
     * @Title: getCommonModelListFailed
     * @Description: 主页的常用应用显示错误信息
     */

    public void getCommonModelListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
        // After the error is shown, null is passed so the view can reset the common-app area; how
        // null is drawn is left to the view.
        mView.showCommModel(null);
    }

    /**
     * @Title: getTodayTaskList
     * @Description: 获取今日待办
     */

    public void getTodayTaskList() {
        mModel.getTodayTaskList();
    }

    /**
     * @param todayTaskInfoPage todayTaskInfoPage
     * @Title: getTodayTaskListSuccess
     * @Description: 获取今日待办成功
     */

    public void getTodayTaskListSuccess(Page<TodayTaskInfo> todayTaskInfoPage) {
        // Two guards lead to the same outcome: both a null page and a page with no rows hide the
        // task block.
        if (todayTaskInfoPage != null) {
            List<TodayTaskInfo> todayTaskInfos = todayTaskInfoPage.getRows();
            if (ListUtil.isNotEmptyList(todayTaskInfos)) {
                mView.showTodayTaskLayout();
                // The count shown is the page's total, not the number of rows returned, narrowed
                // from long to int.
                mView.showUncompleteTaskCount((int) todayTaskInfoPage.getTotal());
                mView.showTodayTaskList(todayTaskInfos);
                // A total of 4 or fewer hides "read more", and anything larger shows it: total 4
                // hides it, total 5 shows it.
                if (4L >= todayTaskInfoPage.getTotal()) {
                    mView.hideTaskReadMore();
                } else {
                    mView.showTaskReadMore();
                }
            } else {
                mView.hideTodayTaskLayout();
            }
        } else {
            mView.hideTodayTaskLayout();
        }
    }

    /**
     * @param appErrorInfo
     * @Title: getTodayTaskListFailed
     * @Description: 获取今日待办失败
     */

    public void getTodayTaskListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }


    /**
     * @param courseId
     * @Title: getMultitaskCourseInfo
     * @Description: 获取多任务详情
     */

    public void getMultitaskCourseInfo(String courseId) {
        // The progress dialog opened here is closed by each of the three completion callbacks:
        // Success, Failed and Error.
        mView.showProgress(); //进度框
        mModel.getMultitaskCourse(courseId);
    }

    /**
     * @param timeMicroCourse
     * @Title: getMultitaskCourseSuccess
     * @Description: 获取多任务详情成功
     */

    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
        mView.hideProgress();
        // TmcUtil decides completion: when every course is finished the user goes to the review
        // screen, otherwise to the detail screen.
        boolean isCompleteAllCourses = TmcUtil.isCompleteAllCourse(timeMicroCourse);
        if (isCompleteAllCourses) { // 已经完成
            // 跳转到多任务回顾页面
            mView.navigationToTmcActionReviewActivity(timeMicroCourse);
        } else {
            // 跳转到多任务详情页面
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
        }
    }

    /**
     * @Title: getMultitaskCourseFailed
     * @Description: 获取多任务详情数据不正确
     */

    public void getMultitaskCourseFailed() {
        mView.hideProgress();
        // Invalid data gets a locally built error with a fixed code and cause, while
        // getMultitaskCourseError shows the model's error as given.
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setErrorCode("error data");
        appErrorInfo.setCause("数据不正确");
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * @param appErrorInfo
     * @Title: getMultitaskCourseError
     * @Description: 获取多任务详情失败
     */

    public void getMultitaskCourseError(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * <p>Description: 获取最近课程列表.</p>
     */
    public void getLatestCourses() {
        mModel.getgetLatestCourses();
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> elsCourseInfos) {
        // Only this callback and the rank-list success check mView for null; the others call it
        // directly.
        if (mView != null) {
            if (ListUtil.isNotEmptyList(elsCourseInfos)) {
                mView.showLatestCoursesLayout();
                mView.showLatestCoursesList(elsCourseInfos);
            } else {
                mView.hideLatestCoursesLayout();
            }
        }
    }

    public void getTopThreeRanksByType() {
        mModel.getTopThreeRanksByType();
    }

    public void getTopThreeRanksByTypeSuccess(List<RankList> rankLists) {
        // A null or empty rank list is treated as a failure with a null error, so the view's rank
        // error state receives null.
        if (ListUtil.isEmptyList(rankLists)) {
            getTopThreeRanksByTypeFailed(null);
        } else if (mView != null) {
            mView.showRankListMessage(rankLists);
        }
    }

    public void getTopThreeRanksByTypeFailed(AppErrorInfo appErrorInfo) {
        mView.showRankListMessageError(appErrorInfo);
    }

    public void getLatestCoursesFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 获取消息数目
     *
     * @Title: getAppNoticeInfo
     */

    public void getAppNoticeInfo() {
        mModel.getAppNoticeInfo();
    }

    /**
     * @param noticeInfo
     * @Title: getAppNoticeInfoSuccess
     */

    public void getAppNoticeInfoSuccess(Map<String, Long> noticeInfo) {
        // Adds up every count in the map: {a=3, b=2} gives 5. A null or empty map leaves the total
        // at 0.
        Long totalCount = 0L;
        if (noticeInfo != null && noticeInfo.size() != 0) {
            for (Long l : noticeInfo.values()) {
                totalCount = totalCount + l;
            }
        }
        // The long total is narrowed to int before it is handed to the view.
        mView.getDefaultNoticeCount(new Long(totalCount).intValue());
    }

    /**
     * @param appErrorInfo
     * @Title: getAppNoticeInfoFailed
     * @Description: 获取消息数目
     */

    public void getAppNoticeInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }


    public void getCurrentEimBadgeCount() {
        mModel.getCurrentEimBadgeCount();
    }

    public void getEimNoticeCountSuccess(int count) {
        mView.getEimNoticeCount(count);
    }

    /**
     * A failed badge count is ignored, so the view keeps whatever count it last showed.
     */
    public void getEimNoticeCountFailed() {
    }

    public void checkIsZoDZCorp() {
        mModel.checkIsZoDZCorp();
    }

    public void checkIsZoDZCorpSuccess(Boolean result) {
        mView.showCheckIsZoDZCorpSuccess(result);
    }

    public void getEnableWaterMark() {
        mModel.getEnableWaterMark();
    }

    public void getEnableWaterMarkSuccess(Boolean data) {
        mView.showGetWaterMark(data);
    }

    /**
     * Opens progress before the access check; both the success and the failure callback hide it.
     */
    public void loadCourse(String courseId, Boolean isReview) {
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId, isReview);
    }

    public void getcheckUserCanLoadCourseSuccess(final ElsCourseVerification elsCourseVerification) {
        mView.hideProgress();
        // The verification result is passed through unchanged; the view decides whether and how
        // the course opens.
        mView.checkUserCanLoadCourse(elsCourseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);

    }

}
