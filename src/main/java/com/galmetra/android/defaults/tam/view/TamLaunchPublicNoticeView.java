package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 发布公告视图
 */
public interface TamLaunchPublicNoticeView extends BaseMVPView {

    /**
     * 公告已发布，并已作为消息发送到活动群
     */
    void showLaunchNoticeSuccess(String noticeId, String actMatId, String content);
}
