package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/** 离线课程播放视图 */
public interface ElsScoPlayerView extends BaseMVPView {

	/** Plays the sco of the result, from its saved position. */
	void playSco(ElsPlayerResult result);
}
