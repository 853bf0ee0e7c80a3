/*
 * Declares one callback reporting that extending a sign succeeded.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 延长签到视图
 */
public interface TamSignExtensionView extends BaseMVPView {

    void showExtensionSignSuccess();
}
