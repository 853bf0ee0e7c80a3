/*
 * Declares the Retrofit endpoints of the discovery features as GET requests, with paths resolved
 * against the Retrofit instance's base URL. Because no path begins with a slash, the base URL's
 * own path is kept as a prefix. One-shot actions such as liking, commenting, deleting or rewarding
 * return rx Observables, and each subscription sends its own request, so subscribing twice repeats
 * the action on the server. Paged and list queries return Calls that the caller must execute or
 * enqueue. Replies are wrapped in ResponseModel, except publishColleagueMessage, which returns a
 * bare Boolean.
 */
package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ActivityInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RewardDetailInfo;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DiscoverService {

    /**
     * 获取职场圈详情
     * @param msgId
     * @return
     */
    @GET("im/getColleagueDetail.do")
    Observable<ResponseModel<WorkmateCircleItem>> getColleagueDetail(@Query("messageId") String msgId);

    /**
     * 发消息
     */
    @GET("v1/im/message/publishColleagueMessage.html")
    Observable<Boolean> publishColleagueMessage(@Query("content") String content,
                                                @QueryMap Map<String,List<String>> map);

    /**
     * 发消息（带分享）
     */
    @GET("im/publishColleagueMsgWithShare.do")
    Observable<ResponseModel<Boolean>> publishColleagueMsgWithShare(@Query("openColleagueMessage") WorkmateCircleItem openColleagueMessage);


    /**
     * 点赞或取消点赞
     */
    @GET("im/agreeOrCancelMsg.do")
    Observable<ResponseModel<String>> agreeOrCancelMsg(@Query("messageId") String messageId,
                                                       @Query("optType") String optType);

    /**
     * 保存评论
     */
    @GET("im/addMessageComment.do")
    Observable<ResponseModel<String>> addMessageComment(@Query("openColleagueComment") ColleagueComment comment);

    /**
     * 删除评论
     */
    @GET("im/deleteComment.do")
    Observable<ResponseModel<Void>> deleteComment(@Query("commentId") String commentId);

    /**
     * 换背景
     * @param storedFileId
     * @return
     */
    @GET("im/saveColleagueBgImg.do")
    Observable<ResponseModel<Void>> saveColleagueBgImg(@Query("storedFileId") String storedFileId);

    /**
     * 获取用户统计信息
     */
    @GET("user/getUserStatisticsNew.do")
    Observable<ResponseModel<UserStatistics>> getUserStatisticsNew(@Query("userId") String userId);

    /**
     * 是否显示链接
     * @return
     */
    @GET("link/canShowLink.do")
    Observable<ResponseModel<Boolean>> canShowLink();


    /**
     * 消息列表
     * @param colleaguePage
     * @return
     */
    @GET("im/searchColleagueMessagePage.do")
    Call<ResponseModel<Page<WorkmateCircleItem>>> searchColleagueMessagePage(@Query("openPage") Page<WorkmateCircleItem> colleaguePage);

    /**
     * 评论列表
     */
    @GET("im/searchImColleagueCommentPage.do")
    Call<ResponseModel<Page<ColleagueComment>>> searchImColleagueCommentPage(@Query("queryCondition") ColleagueComment queryCondition,
                                                                             @Query("openPage") Page<ColleagueComment> openPage);

    /**
     * 获取全部专业圈
     * @param topicSearchCondition
     * @return
     */
    @GET("im/searchTopicPage.do")
    Call<ResponseModel<Page<Topic>>> searchTopicPage(@Query("openPage") Page<Topic> colleaguePage,
                                                     @Query("searchCondition") Topic topicSearchCondition);

    /**
     * 发布专业圈
     */
    @GET("im/saveUniqueTopic.do")
    Observable<ResponseModel<String>> saveUniqueTopic(@Query("openColleagueTopic") Topic imColleagueTopic);

    /**
     * 获取专业圈详情
     */
    @GET("im/getTopicById.do")
    Observable<ResponseModel<Topic>> getTopicById(@Query("topicId") String topicId);

    /**
     * 获取专业圈消息列表
     */
    @GET("im/searchTopicMessagePage.do")
    Call<ResponseModel<Page<WorkmateCircleItem>>> searchTopicMessagePage(@Query("openPage") Page<WorkmateCircleItem> colleaguePage,
                                                                         @Query("queryCondition") WorkmateCircleItem colleagueMessage);

    /**
     * 未读个数及头像
     */
    @GET("im/getUnReadCountAndLastFace.do")
    Observable<ResponseModel<WorkmateCircle>> getUnReadCountAndLastFace(@Query("userId") String nickname);


    /**
     * 获取未读个数及头像
     */
    @GET("im/getUnreadCountFace.do")
    Observable<ResponseModel<ColleagueComment>> getUnreadCountFace(@Query("isRead") Boolean isRead);


    /**
     * 获取个人消息列表
     */
    @GET("im/searchUserMessagePage.do")
    Call<ResponseModel<Page<WorkmateCircleItem>>> searchUserMessagePage(@Query("queryCondition") WorkmateCircleItem colleagueMessage,
                                                                        @Query("openPage") Page<WorkmateCircleItem> openPage);

    /**
     * 删除评论消息
     */
    @GET("im/fakeDeleteCommentMsg.do")
    Observable<ResponseModel<Void>> fakeDeleteCommentMsg(@Query("commentId") String commentId);

    /**
     * 清空全部提醒消息
     */
    @GET("im/emptyAllPromoteMsg.do")
    Observable<ResponseModel<Void>> emptyAllPromoteMsg();


    /**
     * 获取消息发布者的用户信息
     */
    @GET("im/getMessageUserDetail.do")
    Observable<ResponseModel<UserInfo>> getMessageUserDetail(@Query("userId") String userId);

    /**
     * 获取打赏列表
     */
    @GET("im/getTipDetailByColleagueMessageId.do")
    Call<ResponseModel<Page<RewardDetailInfo>>> getTipDetailByColleagueMessageId(@Query("messageId") String messageId, @Query("openPage") Page<RewardDetailInfo> openPage);

    /**
     * 删除消息
     */
    @GET("im/fakeDeleteMessage.do")
    Observable<ResponseModel<Boolean>> fakeDeleteMessage(@Query("messageId") String messageId);


    /**
     * 打赏
     * @param rewardInfo
     * @return
     */
    @GET("im/imReward.do")
    Observable<ResponseModel<WorkmateCircleItem>> imReward(@Query("openRewardInfo") RewardInfo rewardInfo);

    /**
     * 查询运营活动列表
     * @return
     */
    @GET("tam/listOperationalActivityInfo.do")
    Observable<ResponseModel<List<ActInfo>>> listOperationalActivityInfo();

    /**
     * This is a separate endpoint from listOperationalActivityInfo: it uses the plural path, is
     * filtered by the activityStatus value, and comes back as a Call rather than an Observable.
     * The returned Call may be executed or enqueued only once, and a second attempt throws
     * IllegalStateException, so clone() it to retry or refresh the list.
     */
    @GET("tam/listOperationalActivityInfos.do")
    Call<ResponseModel<List<ActInfo>>> listOperationalActivityInfoCall(@Query("activityStatus") String bo);

    /**
     * 参加的活动
     * @param searchCondition
     * @param page
     * @return
     */
    @GET("tam/searchMyActivities.do")
    Call<ResponseModel<Page<ActInfo>>> searchMyActivities(@Query("page") Page<ActInfo> page, @Query("searchCondition") ActivityInfo searchCondition);

}
