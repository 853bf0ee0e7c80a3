package com.galmetra.android.defaults.tam.util;

/**
 * 活动群聊天扩展面板中各功能的点击回调，由聊天界面实现
 */
public interface TamExtendFuncListener {

    /**
     * 管理员（活动未进行或已结束时）的扩展功能
     */
    interface ManagerNormalFunction {
        /** 活动设计 */
        void onDesignClick();

        /** 上墙 */
        void onOnWallClick();
    }

    /**
     * 管理员在活动进行中的扩展功能
     */
    interface ManagerInProgressFunction {
        /** 发起签到 */
        void onSignClick();

        /** 快速投票 */
        void onVoteClick();

        /** 发布公告 */
        void onNoticeClick();
    }

    /**
     * 学员的扩展功能
     */
    interface StudentFunction {
        /** 活动回顾 */
        void onActReviewClick();
    }
}
