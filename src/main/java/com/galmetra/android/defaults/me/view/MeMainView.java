package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.domain.UserStatistics;

/**
 * 功能描述：我的首页要调用的View需要继承该类
 */
public interface MeMainView extends BaseMVPView {

    /**
     * 显示用户基本信息（头像、姓名、部门）
     */
    void showUserBaseInfo(UserInfo userInfo);

    /**
     * 显示用户学习统计
     */
    void showUserScoreInfo(UserStatistics userStatistics);

    /**
     * 显示用户等级，null或-1时不显示
     */
    void showUserLevel(Integer levelNumber);

    /**
     * 更新签到按钮状态
     */
    void updateSignInState(boolean hasSigned);

    /**
     * 提示信息
     */
    void showToast(String message);
}
