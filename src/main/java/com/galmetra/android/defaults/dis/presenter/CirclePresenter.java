/*
 * Mediates the discover circle screen: view actions such as liking, commenting, deleting,
 * rewarding and uploading a background are passed to a CircleModel, and results come back through
 * the matching *Success methods, which push them to the view. Each request and its result form a
 * pair, for example addFavort and then addFavortSuccess. The presenter also holds the user's
 * spendable coin amount, which getUserScoreInfoSuccess fills in. After recycle drops the view,
 * only loadData, deleteCircleSuccess and showEditTextBody check for it.
 */
package com.galmetra.android.defaults.dis.presenter;

import android.content.Context;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.model.CircleModel;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.mc.comp.listview.Page;

public class CirclePresenter<T> extends BaseMVPPresenter<DisCircleContract.View, CircleModel> implements
        DisCircleContract.Presenter<T> {

    //可用的积分
    private int canUseCoinAmount = 0;

    //构造函数，获取View实例
    public CirclePresenter(DisCircleContract.View view) {
        attachView(view);
    }


    public int getCanUseCoinAmount() {
        return canUseCoinAmount;
    }

    public void setCanUseCoinAmount(int canUseCoinAmount) {
        this.canUseCoinAmount = canUseCoinAmount;
    }

    //更新加载的数据
    @Override
    public void loadData(Page<T> pager, boolean isUpdateMode) {
        if (mView != null) {
            mView.update2loadData(isUpdateMode, pager);
        }
    }

    public void getColleagueDetail(String messageId, Context context, String from) {
        mModel.getColleagueDetail(messageId, context, from);
    }

    public void getUnreadCountFace() {
        mModel.getUnreadCountFace();
    }

    public void getMessageUserDetail(String userId) {
        mModel.getMessageUserDetail(userId);

    }

    public void getMessageUserDetailSuccess(UserInfo userInfo) {
        mView.update2MessageUserDetail(userInfo);
    }

    public void getUnreadCountFaceSuccess(ColleagueComment colleague) {
        mView.updateUnRead(colleague);
    }

    //"all" 表示清空全部推广消息
    @Override
    public void deleteCircle(String workmateCircleItem) {
        // A null id throws NullPointerException. For "all", the model first empties every promote
        // message, and fakeDeleteMessage is then still called with "all" itself, as it is for any
        // other id.
        if (workmateCircleItem.equals("all")) {
            mModel.emptyAllPromoteMsg();
        }
        mModel.fakeDeleteMessage(workmateCircleItem);
    }


    public void deleteCircleSuccess(String workmateCircleItem) {
        if (mView != null) {
            mView.update2DeleteCircle(workmateCircleItem);
        }
    }

    public void deleteMessageCircle(String itemId) {
        mModel.fakeDeleteCommentMsg(itemId);
    }

    @Override
    public void addFavort(WorkmateCircleItem workmateCircleItem, int circlePosition) {
        // A like is sent as the "AGREE" action with a null agree id. The position travels with the
        // request so the result can name the row to update.
        mModel.agreeOrCancelMsg(
                workmateCircleItem.getMessageId(), "AGREE", circlePosition, null);
    }

    public void addFavortSuccess(int circlePosition) {
        mView.update2AddFavorite(circlePosition);
    }

    @Override
    public void deleteFavort(WorkmateCircleItem workmateCircleItem, int circlePosition, String agreeId) {
        // Cancelling sends "CANCEL_AGREE" together with the id of the like being removed.
        mModel.agreeOrCancelMsg(workmateCircleItem.getMessageId(), "CANCEL_AGREE", circlePosition,
                agreeId);
    }

    public void deleteFavortSuccess(int circlePosition, String favortId) {
        mView.update2DeleteFavort(circlePosition, favortId);
    }


    public void addMessageComment(String msgId, CommentConfig commentConfig, String content) {
        mModel.addMessageComment(
                msgId, commentConfig, content);
    }

    public void addMessageCommentSuccess(CommentConfig commentConfig, ColleagueComment newItem) {
        // Only the position inside the config is used to place the new comment in the view.
        mView.update2AddComment(commentConfig.circlePosition, newItem);
    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        mModel.deleteComment(circlePosition, commentId);
    }

    public void deleteCommentSuccess(int circlePosition, String commentId) {
        mView.update2DeleteComment(circlePosition, commentId);

    }

    @Override
    public void imReward(RewardInfo rewardInfo, int position) {
        mModel.imReward(rewardInfo, position);
    }

    /**
     * The spendable amount goes only to the view, so canUseCoinAmount in this presenter is not
     * changed by a reward.
     */
    public void imRewardSuccess(int amount, int canUseIntegralAmount, int position) {
        mView.updateReward(amount, canUseIntegralAmount, position);
    }

    @Override
    public void getUserScoreInfo() {
        mModel.getUserScoreInfo();
    }

    @Override
    public void upBackGroundImg(String paramString) {
        mModel.uploadCustomBg(paramString);
    }

    public void upBackGroundImgSuccess(String imgurl) {
        mView.updateBackgroundBg(imgurl);
    }

    public void getUserScoreInfoSuccess(int amount) {
        // Stores the score as the spendable coin amount read by getCanUseCoinAmount. Until this
        // runs, the value stays 0 unless setCanUseCoinAmount changes it.
        this.canUseCoinAmount = amount;
    }

    //显示评论
    public void showEditTextBody(CommentConfig commentConfig) {
        if (mView != null) {
            mView.updateEditTextBodyVisible(0, commentConfig);
        }
    }


    //回收内存
    public void recycle() {
        // From here on, the null checks turn the guarded callbacks into no-ops.
        mView = null;
    }

    @Override
    protected CircleModel initModel() {
        // The model is given this presenter, whose *Success methods it can call to return results.
        return new CircleModel(this);
    }

    public void gotoElsDetail(String courseId) {
        mModel.gotoElsDetail(courseId);
    }

    public void gotoElsDetailSuccess(ElsCourseInfo course) {
        mView.gotoElsDetail(course);
    }

}
