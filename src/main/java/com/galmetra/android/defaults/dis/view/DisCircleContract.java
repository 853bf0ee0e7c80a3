package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.mc.comp.listview.Page;

/**
 * 同事圈（动态列表、详情、个人历史、提醒消息、话题）的 View 与 Presenter 约定.
 */
public interface DisCircleContract {

    /**
     * 同事圈界面.
     *
     * @param <T> 列表条目类型（动态 WorkmateCircleItem 或提醒 ColleagueComment）
     */
    interface View<T> extends BaseMVPView {

        /** 删除动态后刷新列表 */
        void update2DeleteCircle(String circleId);

        /** 点赞后刷新列表 */
        void update2AddFavorite(int circlePosition);

        /** 取消点赞后刷新列表 */
        void update2DeleteFavort(int circlePosition, String favortId);

        /** 评论后刷新列表 */
        void update2AddComment(int circlePosition, ColleagueComment addItem);

        /** 删除评论后刷新列表 */
        void update2DeleteComment(int circlePosition, String commentId);

        /** 显示或隐藏评论框 */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * 显示加载到的一页数据.
         *
         * @param loadType true 为下拉刷新（替换数据），false 为加载更多（追加数据）
         */
        void update2loadData(boolean loadType, Page<T> pages);

        /** 显示动态发布者的用户信息 */
        void update2MessageUserDetail(UserInfo userInfo);

        /** 显示未读提醒条数和头像 */
        void updateUnRead(ColleagueComment colleagueComment);

        /** 更换背景图后刷新 */
        void updateBackgroundBg(String imgUrl);

        /** 打赏成功后刷新 */
        void updateReward(int rewardCount, int rewardCoinCount, int position);

        /** 同步加载一页数据（在工作线程调用） */
        Page<T> loadDataForPage(Page<T> page);

        /** 打开课程详情 */
        void gotoElsDetail(ElsCourseInfo elsCourseInfo);

        /** 提示信息 */
        void showToast(String msg);
    }

    /**
     * 同事圈Presenter.
     *
     * @param <T> 列表条目类型
     */
    interface Presenter<T> {

        /** 把加载到的数据交给界面 */
        void loadData(Page<T> pager, boolean isUpdateMode);

        /** 删除动态，"all" 表示清空全部提醒 */
        void deleteCircle(String circleId);

        /** 点赞 */
        void addFavort(WorkmateCircleItem workmateCircleItem, int circlePosition);

        /** 取消点赞 */
        void deleteFavort(WorkmateCircleItem workmateCircleItem, int circlePosition, String favortId);

        /** 删除评论 */
        void deleteComment(int circlePosition, String commentId);

        /** 打赏 */
        void imReward(RewardInfo rewardInfo, int position);

        /** 获取当前用户的积分（可用光华币） */
        void getUserScoreInfo();

        /** 上传并设置同事圈背景图 */
        void upBackGroundImg(String imgPath);
    }
}
