/*
 * Declares the link module's HTTP endpoints for Retrofit: each is a GET whose arguments become
 * query parameters on a path relative to the client's base URL. Every call returns an RxJava
 * Observable of ResponseModel wrapping the payload, so a request is sent only when something
 * subscribes. Object arguments such as OpenLinkMeeting and OpenLinkTerminal, and the values in
 * inviteAttend's map, are turned into query strings by the Retrofit instance's string converter,
 * which by default calls toString(). Retrofit rejects null keys or values in a QueryMap.
 * appCallTerminal sends its expertId argument under the terminalId query name.
 */
package com.galmetra.android.defaults.link.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.link.domain.OpenLinkMeeting;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.domain.TerminalInfo;
import com.galmetra.android.defaults.link.domain.TerminalMeeting;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * describe:圈聊Service
 *
 */

public interface LinkService {

    /**
     * 绑定用户友链
     *
     * @return
     */
    @GET("link/bindUserLink.do")
    Observable<ResponseModel<String>> bindUserLink(@Query("userId") String userId,
                                                   @Query("linkNumber") String linkNumber,
                                                   @Query("number") String number);

    /**
     * 根据友链号获取终端信息
     * @param linkNumber
     * @return
     */
    @GET("link/getTerminalByNumber")
    Observable<ResponseModel<TerminalInfo>> getTerminalByNumber(@Query("linkNumber") String linkNumber);

    /**
     * 访问终端会议列表
     * @param TerminalMeeting
     * @return
     */
    @GET("link/getTerminalMeetingByNumber")
    Observable<ResponseModel<TerminalMeeting>> getTerminalMeetingByNumber(@Query("number") Long TerminalMeeting);

    /**
     * 访问会议室UserId列表
     * @param meetingNumber
     * @return
     */
    @GET("link/getAttendUserId.do")
    Observable<ResponseModel<List<String>>> getAttendUserId(@Query("meetingNumber") String meetingNumber);

    /**
     * 开通会议相关接口
     * @param openLinkMeeting
     * @return
     */
    //新建开通会议
    @GET("link/createMeeting.do")
    Observable<ResponseModel<OpenLinkMeeting>> createMeeting(
            @Query("openLinkMeeting") OpenLinkMeeting openLinkMeeting);

    //拒绝开通会议
    @GET("link/rejectMeeting.do")
    Observable<ResponseModel<Void>> rejectMeeting(
            @Query("referId") String referId,
            @Query("referType") String referType,
            @Query("number") String number);

    //获取开通会议并入会
    @GET("link/attendMeeting.do")
    Observable<ResponseModel<Void>> attendMeeting(
            @Query("referId") String referId,
            @Query("referType") String referType,
            @Query("number") String number);

    //退出开通会议并结束会议

    @GET("link/logoutMeeting.do")
    Observable<ResponseModel<Void>> logoutMeeting(
            @Query("referId") String referId,
            @Query("referType") String referType,
            @Query("number") String number);

    //选择专家列表
    @GET("link/listTerminal.do")
    Observable<ResponseModel<List<OpenLinkTerminal>>> listTerminal(
            @Query("openTerminal") OpenLinkTerminal openTerminal);

    //轮播选择终端
    @GET("link/callTerminal.do")
    Observable<ResponseModel<String>> callTerminal(
            @Query("userId") String userId,
            @Query("terminalId") String terminalId);

    /**
     * 呼叫终端 获取专家信息
     * @param userId
     * @param expertId
     * @return
     */
    @GET("link/callTerminalByMeetingRoom.do")
    Observable<ResponseModel<OpenLinkMeeting>> appCallTerminal(
            @Query("userId") String userId,
            @Query("terminalId") String expertId);

    /**
     * 呼叫托管的专家
     * @param expertId
     * @return
     */
    @GET("link/callTerminalByExpertId.do")
    Observable<ResponseModel<OpenLinkMeeting>> appCallTerminalNew(@Query("expertId") String expertId);

    //邀请入会
    @GET("link/inviteAttend.do")
    Observable<ResponseModel<OpenLinkMeeting>> inviteAttend(
            @Query("meetingNumber") String meetingNumber,
            @QueryMap Map<String, List<UserInfo>> userList);

    //邀请终端入会
    @GET("link/inviteTerminalAttend.do")
    Observable<ResponseModel<Boolean>> inviteTerminalAttend(
            @Query("meetingRoomNumber") String meetingRoomNumber,
            @Query("terminalId") String terminalId);

    //开始录像
    @GET("link/startRecordVideo.do")
    Observable<ResponseModel<Boolean>> startRecordVideo(
            @Query("meetingRoomNumber") String meetingRoomNumber);

    //结束录像
    @GET("link/endRecordVideo.do")
    Observable<ResponseModel<Boolean>> endRecordVideo(
            @Query("meetingRoomNumber") String meetingRoomNumber);

    //存结束的会议
    @GET("link/endMeetingRoom.do")
    Observable<ResponseModel<Boolean>> endMeetingRoom(
            @Query("meetingRoomNumber") String meetingRoomNumber);

    /**
     * Unlike the other calls, this one targets user/ rather than link/, and returns a single
     * UserInfo for the given id. The public modifier is implied for interface methods and changes
     * nothing.
     */
    @GET("user/getById.do")
    public Observable<ResponseModel<UserInfo>> getById(@Query("userId") String userId);

    //当前并发
    @GET("link/getCurrentConcurrent.do")
    Observable<ResponseModel<Integer>> getCurrentConcurrent();

    //更新专家主表和会议室表的次数
    @GET("link/countExpertConnectionTimes.do")
    Observable<ResponseModel<Boolean>> countExpertConnectionTimes(
            @Query("expertId") String expertId);

    //推荐专家接口
    @GET("link/selectRecommendedExpert.do")
    Observable<ResponseModel<List<OpenLinkTerminal>>> listTerminalInfo();

}
