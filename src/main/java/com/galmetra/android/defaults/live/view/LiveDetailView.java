/*
 * Declares the three callbacks a live detail screen implements, on top of the shared MVP view
 * contract.
 */
package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 直播详情页面接口
 */
public interface LiveDetailView extends BaseMVPView {
    void checkTotalConcurrent(Boolean totalConcurrent);

    void showGuest(String directInfoStatus);

    void startLive(String url);
}
