/*
 * View contract a presenter uses to push an activity list, a boolean link flag and workmate-circle
 * data to the screen; no method returns anything.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

public interface DiscoverMainView extends BaseMVPView {
    public void showDiscoverActList(List<ActInfo> ActInfoList);

    public void showLink(Boolean link);
    public void showWorkmateCircle(WorkmateCircle workmateCircle);
}
