package com.galmetra.android.defaults.map.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

/**
 * View of one stage of a learning map: its info, its steps, the action button and the promotion
 * dialogs.
 */
public interface MapStageDetailView extends BaseMVPView {

	/**
	 * 显示阶段基本信息
	 */
	void showStageBaseInfo(MapStageDetail stageDetail);

	/**
	 * 根据状态显示操作按钮
	 */
	void showActionBtnByStatus(MapStageDetail stageDetail);

	/**
	 * 显示学习步骤
	 */
	void showSteps(MapStageDetail stageDetail);

	/**
	 * 检查是否自动晋级
	 */
	void checkAutoPromotion(MapStageDetail stageDetail);

	/**
	 * 重新加载数据
	 */
	void refreshData();

	/**
	 * 显示毕业对话框
	 */
	void showGraduationDialog();

	/**
	 * 显示晋级对话框
	 */
	void showUpgradeDialog();
}
