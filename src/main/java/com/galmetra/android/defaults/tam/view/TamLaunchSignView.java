package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 发起签到视图
 */
public interface TamLaunchSignView extends BaseMVPView {

    /**
     * 签到已发起，并已作为消息发送到活动群；effectiveTime单位为分钟
     */
    void showLaunchSignSuccess(String signId, int effectiveTime);

    /**
     * 业务上不能发起（如已有进行中的签到），reason为提示文字
     */
    void showLaunchSignFailed(String reason);
}
