package com.galmetra.android.defaults.tmc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * View of the actions on a selected micro course: removing it, and unlocking its items with
 * credits.
 */
public interface TmcActionReviewView extends BaseMVPView {

    /**
     * 删除已选课成功
     */
    void removeSelectMicroCourseSuccess();

    /**
     * 获取到用户可用积分
     */
    void getUserAvailableScoreSuccess(Double score);

    /**
     * 解锁成功
     *
     * @param message 提示信息
     */
    void unlockCourseItemSuccess(String message);
}
