package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 已结束列表视图
 */
public interface LiveFinishView extends BaseMVPView {

}
