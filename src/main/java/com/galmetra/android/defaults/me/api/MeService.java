package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 我的模块API服务接口。
 */
public interface MeService {

    /**
     * 获取用户的学习统计（学分、学时、光币、等级等）。
     */
    @GET("user/getUserStatisticsNew.do")
    Observable<ResponseModel<UserStatistics>> getUserStatisticsNew(@Query("userId") String userId);

    /**
     * 是否第一次完善个人信息。
     */
    @GET("user/isFirstImprovePersonalData.do")
    Observable<ResponseModel<Boolean>> isFirstImprovePersonalData(@Query("userId") String userId,
                                                                 @Query("appCode") String appCode);

    /**
     * 获取当前用户的金币任务列表（如新手任务），含每个任务的完成状态。
     *
     * @param coinRuleType 任务规则类型，如 NEWBIE_TASK
     * @param useScope     使用范围，如 APP
     */
    @GET("mc/listMcCoinTaskByUserId.do")
    Observable<ResponseModel<List<NoviceTask>>> listMcCoinTaskByUserId(@Query("coinRuleType") String coinRuleType,
                                                                      @Query("useScope") String useScope);

    /**
     * 分页获取我的课程（学习中的课程），按条件和关键字过滤。
     */
    @GET("course/myStudyCourseList.do")
    Call<ResponseModel<Page<MyCourseStudy>>> myStudyCourseList(@Query("page") Page<MyCourseStudy> page,
                                                               @Query("condition") MeQueryCondition condition,
                                                               @Query("keyword") String keyword);
}
