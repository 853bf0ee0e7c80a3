/*
 * Declares the callbacks a presenter uses to show update dialogs for a version, forced or
 * optional, and workmate-circle data on the main screen.
 */
package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;

/**
 * 应用主界面 view
 */
public interface IndexView extends BaseMVPView {

    void showUnforcedUpdateDialog(AppVersion data);

    void showForceUpdateDialog(AppVersion data);

    void showWorkmateCircle(WorkmateCircle data);

}
