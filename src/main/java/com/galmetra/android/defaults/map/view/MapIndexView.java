package com.galmetra.android.defaults.map.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * View of the learning map index; the list loads itself, so only the base progress and error
 * callbacks are needed.
 */
public interface MapIndexView extends BaseMVPView {
}
