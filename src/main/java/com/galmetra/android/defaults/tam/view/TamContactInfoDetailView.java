/*
 * Declares two separate callbacks, so the screen receives the contact's profile and the group mute
 * flag independently.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 活动联系人详情视图：资料和禁言状态
 */
public interface TamContactInfoDetailView extends BaseMVPView {

    void showUserInfo(UserInfo userInfo);

    /**
     * isGaged为true表示该用户在群中被禁言
     */
    void showUserGagStatus(boolean isGaged);
}
