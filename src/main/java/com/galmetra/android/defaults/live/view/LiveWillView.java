package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 即将开始列表视图
 */
public interface LiveWillView extends BaseMVPView {

}
