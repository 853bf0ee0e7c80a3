package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

import java.util.List;

/**
 * 视频通话视图
 */
public interface LinkVideoView extends BaseMVPView {

    /**
     * Shows the given text as a toast; the other methods report meeting events to the view.
     */
    void showToast(String toast);

    /**
     * 退出会议成功
     */
    void logoutMeeting();

    /**
     * 加入会议成功
     */
    void attendMeeting();

    /**
     * 设置全屏画面的名称
     */
    void setUpName(String upName);

    /**
     * 点击视频画面
     */
    void setOnVideoclick();

    /**
     * 会议中已有的用户ID
     */
    void getAttendUserId(List<String> userIds);
}
