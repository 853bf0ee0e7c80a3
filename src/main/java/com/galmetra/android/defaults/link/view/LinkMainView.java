package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 直连(视频)视图
 */
public interface LinkMainView extends BaseMVPView {

}
