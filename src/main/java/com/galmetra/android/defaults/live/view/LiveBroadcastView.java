package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 直播中列表视图
 */
public interface LiveBroadcastView extends BaseMVPView {

}
