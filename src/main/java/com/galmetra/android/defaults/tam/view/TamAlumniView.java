/*
 * Declares one callback through which a presenter hands the screen the activity's classmates as
 * EimContacts.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.List;

/**
 * 活动同学录视图：显示按拼音排序的同学
 */
public interface TamAlumniView extends BaseMVPView {

    void showAlumniList(List<EimContacts> alumniList);
}
