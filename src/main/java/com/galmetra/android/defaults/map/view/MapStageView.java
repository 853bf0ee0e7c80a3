package com.galmetra.android.defaults.map.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

import java.util.List;

/**
 * View of the stage list of one learning map.
 */
public interface MapStageView extends BaseMVPView {

	/**
	 * 显示地图阶段列表
	 *
	 * @param stages 阶段列表
	 */
	void getMapStageList(List<MapStageDetail> stages);
}
