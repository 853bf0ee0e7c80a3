package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.tam.domain.UserScoreInfo;

/**
 * 个人成绩视图
 */
public interface TamUserScoreView {

    /**
     * 显示用户的积分汇总
     */
    void showUserScoreInfo(UserScoreInfo scoreInfo);
}
