package com.galmetra.android.defaults.tmc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.UserPraiseRecord;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 时光微课程（TMC）业务接口.
 */
public interface TmcService {

    /**
     * 根据课程id查询微课程（含任务项及学习状态）
     *
     * @param courseId 微课程id
     */
    @GET("tmc/findTmCourseByCourseId.do")
    Observable<ResponseModel<TimeMicroCourse>> findTmCourseByCourseId(@Query("courseId") String courseId);

    /**
     * 最新发布的微课程
     */
    @GET("tmc/listLatestReleasedMicroCourse.do")
    Observable<ResponseModel<List<TimeMicroCourse>>> listLatestReleasedMicroCourse();

    /**
     * 热门课程标签
     */
    @GET("tmc/listHotTag.do")
    Observable<ResponseModel<List<String>>> listHotTag();

    /**
     * 选择微课程
     *
     * @param courseId       微课程id
     * @param startStudyTime 学习开始时间（毫秒）
     * @param endStudyTime   学习结束时间（毫秒）
     */
    @GET("tmc/selectMicroCourse.do")
    Observable<ResponseModel<Void>> selectMicroCourse(
            @Query("courseId") String courseId,
            @Query("startStudyTime") Long startStudyTime,
            @Query("endStudyTime") Long endStudyTime);

    /**
     * 删除已选课
     *
     * @param microCourseId 微课程id
     */
    @GET("tmc/removeSelectedCourse.do")
    Observable<ResponseModel<Boolean>> removeSelectedCourse(@Query("microCourseId") String microCourseId);

    /**
     * 获取用户当前可用积分
     */
    @GET("tmc/loadUserCurrentIntegral.do")
    Observable<ResponseModel<Double>> loadUserCurrentIntegral();

    /**
     * 解锁课程任务项
     *
     * @param courseId       微课程id
     * @param unLockCredit   解锁所需积分
     * @param customCourseId 任务项（课程）id
     * @return SUCCESS, FAILURE or NO_NEED
     */
    @GET("tmc/unlockCourseItem.do")
    Observable<ResponseModel<String>> unlockCourseItem(
            @Query("courseId") String courseId,
            @Query("unLockCredit") Double unLockCredit,
            @Query("customCourseId") String customCourseId);

    /**
     * 查询课程评价数及当前用户的评价状态
     *
     * @param courseId 微课程id
     */
    @GET("tmc/findPraiseCountAndPraiseStatus.do")
    Observable<ResponseModel<UserPraiseRecord>> findPraiseCountAndPraiseStatus(@Query("courseId") String courseId);

    /**
     * 课程评价
     *
     * @param userPraiseRecord 评价数据
     */
    @GET("tmc/courseEvaluate.do")
    Observable<ResponseModel<Void>> courseEvaluate(@Query("userPraiseRecord") UserPraiseRecord userPraiseRecord);
}
