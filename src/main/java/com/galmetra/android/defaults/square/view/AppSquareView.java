package com.galmetra.android.defaults.square.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

/**
 * 应用广场View接口.
 */
public interface AppSquareView extends BaseMVPView {

    /**
     * 显示应用列表.
     */
    void showMobileAppList(List<MobileApp> mobileAppList);
}
