/*
 * Declares the Retrofit HTTP interface for the learning-center backend. It covers course lists and
 * course detail, step and chapter structure, and load-permission checks. It also covers SCO lists
 * and progress, pretest, evaluation and exam papers with their submission, comments and replies,
 * praise, collection, sharing, coin updates, course applications and workflow lookups. Every
 * method is a GET, so all input, including objects such as Page, QueryCondition, AppClientInfo and
 * the answer maps, travels in the query string after Retrofit's string converter turns each value
 * into text. A null boxed argument drops its parameter, while primitive long and float arguments
 * are always sent. Some list endpoints return Call for direct execute or enqueue; the rest return
 * RxJava Observables, most wrapping their body in ResponseModel.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsMobileCourseSyncResult;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 学习中心列表相关接口
 */

public interface ElsService {

    //获取精品课程
    @GET("course/listExcellentCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listExcellentCourse(@Query("openPage") Page<ElsCourseInfo> openPage);

    //获取课程类目
    @GET("course/getCourseCategory.do")
    Observable<ResponseModel<ElsCategory>> getCourseCategory();

    //我的课程列表
    @GET("course/myCourseList.do")
    Observable<ResponseModel<List<MyCourseStudy>>> getTopCourseTaskList(@Query("page") Page<MyCourseStudy>
                                                                                page);

    //最新课程
    @GET("course/listLatestCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> listLatestCourse(@Query("number") Integer
                                                                               number);

    //最新专题
    @GET("subject/listLatestSubject.do")
    Observable<ResponseModel<List<CourseSubjectInfo>>> listLatestSubject(@Query("number") Integer
                                                                                 number);

    //查询课程列表
    @GET("course/listMyCanSelectCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listMyCanSelectCourse(@Query
                                                                           ("openPage") Page<ElsCourseInfo> openPage,
                                                                   @Query("queryCondition") QueryCondition
                                                                           queryCondition,
                                                                   @Query("keywords") String keywords);


    //查询课程详情
    @GET("course/getCourseById.do")
    Observable<ElsCourseInfo> getCourseById(@Query("courseId") String courseId);

    @GET("v1/lcms/courseinfo/syncCourseV2.html")
    Observable<ElsMobileCourseSyncResult> syncCourseV2(
            @Query("clientCourses") List<ElsCourseInfo> clientCourses);

    //根据课程ID获取课程详情
    @GET("course/getCourseByIdForApp.do")
    Observable<ResponseModel<ElsCourseInfo>> getCourseByIdForApp(
            @Query("courseId") String courseId);

    //根据课程ID获取课程步骤和章节
    @GET("course/listCourseStepAndItems.do")
    Observable<ResponseModel<ElsCourseChapter>> listCourseStepAndItems(
            @Query("courseId") String courseId);

    //检查用户加载课程权限
    @GET("course/checkUserCanLoadCourse.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourse(
            @Query("courseId") String courseId,
            @Query("alreadyChoose") Boolean alreadyChoose);

    //app检查用户加载课程权限
    @GET("course/checkUserCanLoadCourseForMobile.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourseForMobile(
            @Query("courseId") String courseId,
            @Query("alreadyChoose") Boolean alreadyChoose,
            @Query("clientInfo") AppClientInfo appInfo);

    //获取课程的Scolist列表
    @GET("course/getCourseScoList.do")
    Observable<ResponseModel<List<ElsScoInfo>>> getCourseScoList(@Query("courseId") String courseId);

    //保存scorm课程已学进度
    @GET("course/saveScormCoursePercent.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> saveScormCoursePercent(@Query
                                                                                         ("courseId")
                                                                                         String courseId, @Query
                                                                                         ("scoId") String scoId);

    //开启课程
    @GET("course/selectCourse.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> selectCourse(@Query
                                                                               ("courseId") String courseId, @Query
                                                                               ("startTime") long startTime,
                                                                       @Query("endTime") long endTime);

    //查询课程的前测
    @GET("course/loadPretestPaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadPretestPaper(@Query("courseId") String courseId);

    //查询课程的评估试卷
    @GET("course/loadEvaluatePaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadEvaluatePaper(@Query("courseId") String courseId);

    //提交前测试卷答案
    @GET("course/submitPretest.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitPretest(@Query("courseId") String courseId,
                                                                         @QueryMap Map<String, List<OpenCourseAnswerItem>> courseAnswers);

    //提交课程评估试卷答案
    @GET("course/submitEvaluate.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitEvaluate(@Query("courseId") String courseId,
                                                                          @Query("score") float score,
                                                                          @QueryMap Map<String, List<OpenCourseAnswerItem>> courseAnswers);

    // 同步课程
    @GET("course/syncForApp.do")
    Observable<ResponseModel<List<ElsCourseStudyRecord>>> syncForApp(@QueryMap Map<String,
            List<ElsCourseStudyRecord>> studyRecords,
            @Query("singleSync") Boolean singleSync, @Query("needScoInfo") Boolean needScoInfo, @Query
                    ("allSync") Boolean allSync);

    /**
     * 获取课程评论
     */
    @GET("discuss/loadDiscuss.do")
    Call<ResponseModel<Page<ElsCourseCommentReply>>> loadDiscuss(
            @Query("page") Page<ElsCourseCommentReply> page, @Query("courseId") String courseId);

    /**
     * 课程评论,回复
     */
    //评论课程
    @GET("discuss/commentCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> commentCourse(@Query("content") String content,
                                                                   @Query("courseId") String courseId);

    //回复评论
    @GET("discuss/replyCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> replyCourse(@Query("content") String content,
                                                                 @Query("commentIdPath") String commentIdPath,
                                                                 @Query("courseId") String courseId);

    /**
     * 课程点赞、收藏、学习
     */
    //课程点赞或取消点赞
    @GET("course/praiseOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> praiseOrCancelCourse(@Query("courseId") String courseId);

    //课程收藏或取消收藏
    @GET("course/collectionOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> collectionOrCancelCourse(@Query("courseId") String courseId, @Query
            ("handleType") String handleType);

    //已学剔除
    @GET("course/removeSelectedCourse.do")
    Observable<ResponseModel<Boolean>> removeSelectedCourse(@Query("courseId") String courseId);

    /**
     * 课程分享
     */
    //分享课程
    @GET("course/shareCourseToWb.do")
    Observable<ResponseModel<Boolean>> shareCourseToWb(@Query("courseId") String courseId,
                                                       @Query("shareContent") String shareContent,
                                                       @Query("clientType") String clientType);

    /**
     * 课程考试
     */
    //查询课程的考试
    @GET("course/loadExamPaperNew.do")
    Observable<ResponseModel<OpenCoursePaper>> loadExamPaper(@Query("courseId") String courseId,
                                                             @Query("viewResultRequest") String resultView);

    //提交考试试卷答案
    @GET("course/submitExam.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitExam(@Query("courseId") String courseId,
                                                                      @Query("examUserId") String examUserId,
                                                                      @QueryMap
                                                                              Map<String, List<OpenCourseAnswerItem>> courseAnswers);

    /**
     * 个人增加积分
     */
    @GET("mc/updateCoinAmount.do")
    Observable<ResponseModel<Boolean>> updateCoinAmount(@Query("mcCoinLog") AddCoinAmount addCoinAmount);

    /**
     * 报名选课
     */
    @GET("course/applyCourse.do")
    Observable<ResponseModel<Void>> applyCourse(
            @Query("courseId") String courseId, @Query("timeLimit") String timeLimit,
            @Query("startDate") long startDate,
            @Query("endDate") long endDate);

    /**
     * 获取工作流信息
     */
    @GET("course/getProcessInstance.do")
    Observable<ResponseModel<OpenProcessInstance>> getProcessInstance(@Query
                                                                              ("appCode") String appCode, @Query
                                                                              ("processType") String processType,
                                                                      @Query("appInstanceId") String appInstanceId);

    //删除评论回复
    @GET("discuss/deleteDiscuss.do")
    Observable<ResponseModel<Void>> deleteDiscuss(@Query("discussId") String objectId);

    //热门排行课程
    @GET("course/loadHotRankCourseList.do")
    Call<ResponseModel<List<ElsCourseInfo>>> loadHotRankCourseList(@Query("processType") String processType);

}
