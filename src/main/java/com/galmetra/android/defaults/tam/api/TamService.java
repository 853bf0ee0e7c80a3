package com.galmetra.android.defaults.tam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.domain.ActMatRel;
import com.galmetra.android.defaults.tam.domain.ActStage;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.domain.PhotoWall;
import com.galmetra.android.defaults.tam.domain.PhotoWallComment;
import com.galmetra.android.defaults.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.domain.UserScoreItem;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for offline training activities (TAM): activities, micro activities, signs,
 * scores, favorites and the photo wall. Methods that return Call are run by list adapters on their
 * own worker thread.
 */
public interface TamService {

    /**
     * 我的线下活动（分页）
     */
    @GET("tam/loadMyActivities.do")
    Call<ResponseModel<Page<ActInfo>>> loadMyActivities(@Query("page") Page<ActInfo> page);

    /**
     * 发送活动消息前获取活动信息
     */
    @GET("tam/findActivityInfoForSendMessage.do")
    Observable<ResponseModel<ActInfo>> findActivityInfoForSendMessage(@Query("activityId") String activityId);

    /**
     * 活动的同学（参加活动的用户id）
     */
    @GET("tam/listAttendUserIdByActivtityId.do")
    Observable<ResponseModel<List<String>>> listAttendUserIdByActivtityId(@Query("activityId") String activityId);

    /**
     * 活动的全部成员id
     */
    @GET("tam/loadAllAttendUserIdByActivityId.do")
    Observable<ResponseModel<List<String>>> loadAllAttendUserIdByActivityId(@Query("activityId") String activityId);

    /**
     * 活动设计：按阶段列出活动的资料
     */
    @GET("tam/loadActMatRelByActivityId.do")
    Observable<ResponseModel<List<ActStage>>> loadActMatRelByActivityId(@Query("activityId") String activityId);

    /**
     * 发布活动设计中的一个微活动
     */
    @GET("tam/publishMicroActivity.do")
    Observable<ResponseModel<Void>> publishMicroActivity(@Query("actMatId") String actMatId);

    /**
     * 已发布的微活动；sourceType为空时返回全部类型
     */
    @GET("tam/listPublishedActMatRel.do")
    Observable<ResponseModel<List<ActMatRel>>> listPublishedActMatRel(@Query("activityId") String activityId,
                                                                      @Query("sourceType") String sourceType);

    /**
     * Same endpoint as listPublishedActMatRel, as a Call for list adapters.
     */
    @GET("tam/listPublishedActMatRel.do")
    Call<ResponseModel<List<ActMatRel>>> listPublishedActMatRelCall(@Query("activityId") String activityId,
                                                                    @Query("sourceType") String sourceType);

    /**
     * 标记已发布微活动（如心得）为精品
     */
    @GET("tam/markPublishedMicroActivityImportantType.do")
    Observable<ResponseModel<Void>> markPublishedMicroActivityImportantType(@Query("actMatId") String actMatId,
                                                                           @Query("importantType") String importantType);

    /**
     * 发布公告，返回 publicNoticeId 和 actMatId
     */
    @GET("tam/createPublicNotice.do")
    Observable<ResponseModel<Map<String, String>>> createPublicNotice(@Query("activityId") String activityId,
                                                                     @Query("content") String content);

    /**
     * 发起签到，返回签到id
     */
    @GET("tam/publishSignInfoV2.do")
    Observable<ResponseModel<String>> publishSignInfoV2(@Query("launchSignInfo") LaunchSignInfo launchSignInfo);

    /**
     * 活动当前进行中的签到；没有时结果为空
     */
    @GET("tam/getCurrentValidSignInfo.do")
    Observable<ResponseModel<LaunchSignInfo>> getCurrentValidSignInfo(@Query("activityId") String activityId);

    /**
     * 拍照签到的传图方式：NORMAL、TO_TRANSFER 或 TRANSFER_RE
     */
    @GET("tam/getTmsActivityPicTransferType.do")
    Observable<ResponseModel<String>> getTmsActivityPicTransferType(@Query("activityId") String activityId,
                                                                    @Query("signId") String signId,
                                                                    @Query("userId") String userId);

    /**
     * 保存签到结果
     */
    @GET("tam/saveSignResultV2.do")
    Observable<ResponseModel<UserSignInfo>> saveSignResultV2(@Query("userSignInfo") UserSignInfo userSignInfo);

    /**
     * 用户在某次签到中的签到记录；未签到时结果为空
     */
    @GET("tam/findUserSign.do")
    Observable<ResponseModel<UserSignInfo>> findUserSign(@Query("activityId") String activityId,
                                                         @Query("signId") String signId,
                                                         @Query("userId") String userId);

    /**
     * 用户在活动中的积分汇总
     */
    @GET("tam/loadUserScoreInfoByIds.do")
    Observable<ResponseModel<UserScoreInfo>> loadUserScoreInfoByIds(@Query("activityId") String activityId,
                                                                   @Query("userId") String userId);

    /**
     * 用户的积分明细（分页）
     */
    @GET("tam/userScorePage.do")
    Call<ResponseModel<Page<UserScoreItem>>> userScorePage(@Query("page") Page<UserScoreItem> page,
                                                           @Query("activityId") String activityId,
                                                           @Query("userId") String userId);

    /**
     * 活动积分排行榜（分页）
     */
    @GET("tam/listUserScoreInfoByActivityId.do")
    Call<ResponseModel<Page<UserScoreInfo>>> listUserScoreInfoByActivityId(@Query("page") Page<UserScoreInfo> page,
                                                                           @Query("activityId") String activityId);

    /**
     * 给用户加分；userReasons 的键为用户id，值为加分原因。返回加分成功的用户id
     */
    @GET("tam/addUserScoreItem.do")
    Observable<ResponseModel<List<String>>> addUserScoreItem(@Query("activityId") String activityId,
                                                             @Query("actMatId") String actMatId,
                                                             @Query("score") Double score,
                                                             @Query("scoreType") String scoreType,
                                                             @Query("userReasons") Map<String, String> userReasons);

    /**
     * 测验成绩排名（分页）
     */
    @GET("tam/userExamRankPage.do")
    Call<ResponseModel<Page<TestResultInfo>>> userExamRankPage(@Query("page") Page<TestResultInfo> page,
                                                               @Query("activityId") String activityId,
                                                               @Query("materialId") String materialId,
                                                               @Query("actMatId") String actMatId);

    /**
     * 我收藏的资料（分页），可按关键字筛选
     */
    @GET("tam/loadMyCollectedMaterials.do")
    Call<ResponseModel<Page<MaterialInfo>>> loadMyCollectedMaterials(@Query("page") Page<MaterialInfo> page,
                                                                     @Query("keyword") String keyword);

    /**
     * 收藏或取消收藏资料
     */
    @GET("tam/markMaterialCollected.do")
    Observable<ResponseModel<Void>> markMaterialCollected(@Query("materialId") String materialId,
                                                          @Query("collected") Boolean collected);

    /**
     * 照片墙列表（分页）
     */
    @GET("tam/listAllPhotoWall.do")
    Call<ResponseModel<Page<PhotoWall>>> listAllPhotoWall(@Query("page") Page<PhotoWall> page,
                                                          @Query("activityId") String activityId);

    /**
     * 发布照片墙，返回照片墙id
     */
    @GET("tam/savePhotoWall.do")
    Observable<ResponseModel<String>> savePhotoWall(@Query("photoWall") PhotoWall photoWall);

    /**
     * 删除照片墙，返回删除条数
     */
    @GET("tam/deletePhotoWallById.do")
    Observable<ResponseModel<Integer>> deletePhotoWallById(@Query("photoWallId") String photoWallId);

    /**
     * 点赞（praise为true）或取消点赞
     */
    @GET("tam/praisePhotoWall.do")
    Observable<ResponseModel<Void>> praisePhotoWall(@Query("photoWallId") String photoWallId,
                                                    @Query("praise") Boolean praise);

    /**
     * 发表照片墙评论，返回评论id
     */
    @GET("tam/savePhotoWallComment.do")
    Observable<ResponseModel<String>> savePhotoWallComment(@Query("photoWallComment") PhotoWallComment photoWallComment);

    /**
     * 删除照片墙评论，返回删除条数
     */
    @GET("tam/deletePhotoWallCommentById.do")
    Observable<ResponseModel<Integer>> deletePhotoWallCommentById(@Query("commentId") String commentId);
}
