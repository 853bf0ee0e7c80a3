/*
 * Declares the callbacks through which a sign-in presenter tells the student screen which of five
 * outcomes applies: no open sign, photo needed, photo resend needed, success, or not a member.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;

/**
 * 学员签到视图
 */
public interface TamActivitySignView extends BaseMVPView {

    /**
     * 当前没有进行中的签到
     */
    void showNoValidSign();

    /**
     * 签到需要拍照
     */
    void showPhotographSign(LaunchSignInfo launchSignInfo);

    /**
     * 签到照片需要重新传送
     */
    void showTransferSign(LaunchSignInfo launchSignInfo);

    /**
     * Receives both the user's own result and the sign it belongs to.
     */
    void showSignSuccess(UserSignInfo userSignInfo, LaunchSignInfo launchSignInfo);

    /**
     * 用户还不是活动成员；userSignInfo为本次签到信息，便于申请参加
     */
    void showNotMember(AppErrorInfo errorInfo, UserSignInfo userSignInfo);
}
