package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;

/**
 * 创建直播视图
 */
public interface CreateLiveView extends BaseMVPView {

    /**
     * 直播活动及访问令牌已创建，开始直播
     */
    void startLive(CreateActivityInfo createActivityInfo);

    /**
     * 直播间创建成功
     */
    void createLiveSuccess(PelvaDorActivityInfo pelvaDorActivityInfo);
}
