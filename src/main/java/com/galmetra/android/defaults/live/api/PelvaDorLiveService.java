/*
 * Declares the HTTP GET endpoints of the live feature as a Retrofit interface; instances come from
 * ServiceManager.getCallService. Most methods return an RxJava Observable, whose request runs on
 * subscription. loadActivityInfo and getlistPopularLive return a Retrofit Call that the caller
 * executes, as LiveWillAdapter does synchronously. Every method except loadPelvaDorActivityInfo
 * wraps its result in ResponseModel, whose code and result the caller checks. Every argument,
 * including whole PelvaDorActivityInfo, PelvaDorUser and Page objects, is sent as a query-string
 * value, which Retrofit turns into text through a registered string converter or through toString.
 */
package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.OpenPelvaDorUser;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorUser;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PelvaDorLiveService {
    /**
     * 获取微吼access_token
     *
     * @param corpCode
     * @param appKey
     * @param secretKey
     * @return
     */

    @GET("live/getAccessTokenStr.do")
    Observable<ResponseModel<String>> getAccessTokenStr(
        @Query("corpCode") String corpCode, @Query("appKey") String appKey,
        @Query("secretKey") String secretKey);

    /**
     * 创建微吼用户，或者更新微吼token
     *
     * @param userId
     * @param platform
     * @param corpCode
     * @return
     */
    @GET("live/createThirdAccount.do")
    Observable<ResponseModel<String>> createThirdAccount(
        @Query("userId") String userId, @Query("platform") String platform,
        @Query("corpCode") String corpCode);

    /**
     * 查询直播正在进行
     *
     * @param roomId
     * @param corpCode
     * @param userId
     * @return
     */
    @GET("live/gainOpenPelvaDorActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> gainOpenPelvaDorActivity(
        @Query("roomId") String roomId, @Query("corpCode") String corpCode,
        @Query("userId") String userId);

    /**
     * 查询成员
     */
    @GET("live/listUserByRoomId.do")
    Observable<ResponseModel<List<OpenPelvaDorUser>>> listUserByRoomId(
        @Query("roomId") String roomId, @Query("corpCode") String corpCode);

    /**
     * 根据直播间Id获取嘉宾名字
     */
    @GET("live/getGuestNameByRoomId.do")
    Observable<ResponseModel<String>> getGuestNameByRoomId(
        @Query("roomId") String roomId, @Query("corpCode") String corpCode);

    /**
     * 打赏相关
     */
    @GET("mc/getTipAmount.do")
    Observable<ResponseModel<Integer>> getTipAmount(
        @Query("activityId") String activityId, @Query("corpCode") String corpCode);

    /**
     * 打赏
     */
    @GET("live/rewardLive.do")
    Observable<ResponseModel<Boolean>> rewardLive(
        @Query("fromUserId") String fromUserId,
        @Query("toUserId") String toUserId,
        @Query("activityId") String activityId, @Query("amount") Integer bs,
        @Query("corpCode") String corpCode,
        @Query("fromUserName") String fromUserName);

    /**
     * 查询功能权限
     */
    @GET("live/judgeViewAuth.do")
    Observable<ResponseModel<Boolean>> judgeViewAuth(
        @Query("roomId") String roomId, @Query("userId") String userId,
        @Query("corpCode") String corpCode);

    /**
     * 创建单场直播
     *
     * @param pelvaDorActivity
     * @param userId
     * @return
     */
    @GET("live/createSingleActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> createSingleActivity(@Query("openPelvaDorActivity") PelvaDorActivityInfo pelvaDorActivity,
                                                                      @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 直播开始
     */
    @GET("live/startActivity.do")
    Observable<ResponseModel<Boolean>> startActivity(
        @Query("roomId") String roomId, @Query("corpCode") String corpCode,
        @Query("userId") String userId);

    /**
     * 直播结束
     */
    @GET("live/updatePersonalDataForFinishLive.do")
    Observable<ResponseModel<Void>> updatePersonalDataForFinishLive(
        @Query("roomId") String roomId);

    /**
     * 查看直播详情
     *
     * @return
     */
    @GET("live/getOpenPelvaDorActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> getOpenPelvaDorActivity(
        @Query("roomId") String roomId, @Query("corpCode") String corpCode);


    /**
     * 通过id获取微吼详细
     */
    @GET("v1/live/pelvador/loadPelvaDorActivityInfo.html")
    PelvaDorActivityInfo loadPelvaDorActivityInfo(
        @Query("activityInfoId") String activityInfoId,
        @Query("fields") String fields);


    /**
     * 点击参加直播按钮时调用的方法
     */
    @GET("live/updateUser.do")
    Observable<ResponseModel<Void>> updateUser(@Query("openPelvaDorUser") PelvaDorUser id, @Query("corpCode") String corpCode);

    /**
     * 直播没开始时获取直播列表
     *
     * @return
     */
    @GET("live/loadActivityInfo.do")
    Call<ResponseModel<Page<PelvaDorActivityInfo>>> loadActivityInfo(
        @Query("status") String status,
        @Query("page") Page<PelvaDorActivityInfo> pelvaDorActivityInfoPage,
        @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 直播结束后生成录制文件
     *
     * @return
     */
    @GET("live/generateRecord.do")
    Observable<ResponseModel<String>> generateRecord(
        @Query("activityId") String activityId,
        @Query("subject") String subject,
        @Query("startCutSecond") String startCutSecond,
        @Query("endCutSecond") String endCutSecond);

    /**
     * 判断是否可以创建直播
     *
     * @param userId
     * @param corpCode
     * @return
     */
    @GET("live/canCreateActivity.do")
    Observable<ResponseModel<Boolean>> canCreateActivity(
        @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 直播间是否可以进入了(true:可以，false:不可以)
     *
     * @param activityId
     * @param corpCode
     * @return Observable<ResponseModel<Boolean>></>
     */
    @GET("live/checkTotalConcurrent.do")
    Observable<ResponseModel<Boolean>> checkTotalConcurrent(
        @Query("activityId") String activityId, @Query("corpCode") String corpCode);

    /**
     * 创建直播
     *
     * @param pelvaDorActivity
     * @param userId
     * @return
     */
    @GET("live/createActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> createActivity(
        @Query("openPelvaDorActivity") PelvaDorActivityInfo pelvaDorActivity,
        @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 记录直播回放用户(观看直播点击)
     */
    @GET("live/saveOrUpdateReplayUser.do")
    Observable<ResponseModel<Boolean>> watchLiveRecord(@Query("roomId") String roomId, @Query("city") String province,
                                                       @Query("type") String type);

    /**
     * 我的直播列表
     */
    @GET("live/loadActivity.do")
    Observable<ResponseModel<Page<PelvaDorActivityInfo>>> getListSearchLive(@Query("openPelvaDorActivity") PelvaDorActivityInfo openPelvaDorActivity, @Query("openPelvaDorActivityPage") Page<PelvaDorActivityInfo> page, @Query("status") String status, @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 我的数据
     *
     * @param userId
     * @return
     */
    @GET("user/getUserStatisticsNew.do")
    Observable<ResponseModel<UserStatistics>> getUserStatisticsNew(@Query("userId") String userId);

    /**
     * 最热直播
     *
     * @param limit
     * @param userId
     * @param corpCode
     * @return
     */
    @GET("live/listPopularLive.do")
    Call<ResponseModel<List<PelvaDorActivityInfo>>> getlistPopularLive(
        @Query("limit") Integer limit, @Query("userId") String userId, @Query("corpCode") String corpCode);

    /**
     * 保存云分析
     * @param roomId
     * @param userId
     * @param corpCode
     * @param cityName
     * @return
     */
    @GET("live/recordCloudAppDataInfo.do")
    Observable<ResponseModel<Void>> recordCloudAppData(
        @Query("roomId") String roomId, @Query("userId") String userId,
        @Query("corpCode") String corpCode, @Query("city") String cityName);

    /**
     * 移除云分析
     *
     * @param roomId
     * @param userId
     * @param corpCode
     * @return
     */
    @GET("live/removeCloudAppData.do")
    Observable<ResponseModel<Void>> removeCloudAppData(
        @Query("roomId") String roomId, @Query("userId") String userId,
        @Query("corpCode") String corpCode);

}
