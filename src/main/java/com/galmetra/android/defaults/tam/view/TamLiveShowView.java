/*
 * Declares one callback through which a presenter gives the screen the activity's members as
 * EimContacts.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.List;

/**
 * 现场表现视图：活动成员列表
 */
public interface TamLiveShowView extends BaseMVPView {

    void showMemberList(List<EimContacts> memberList);
}
