package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 号码连线视图
 */
public interface LinkConnectionView extends BaseMVPView {

}
