package com.galmetra.android.defaults.map.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;
import com.galmetra.android.defaults.map.adapter.MapStageAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStagePresenter;
import com.galmetra.android.defaults.map.view.MapStageView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

/**
 * 学习地图阶段: the stages (levels) of one learning map, the "PROJECT_ID" extra. The list is read
 * again on every return, since a stage may have been passed meanwhile. A tap on a finished or
 * current stage (or the first one) opens its detail. The views are built in code.
 */
public class MapStageActivity extends BaseMVPActivity<MapStagePresenter> implements MapStageView {

	private String mProjectId;
	private MapStageAdapter mAdapter;

	@Override
	protected MapStagePresenter initPresenter() {
		return new MapStagePresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null. Loading then never starts, because onResume checks it.
		mProjectId = getIntent().getStringExtra("PROJECT_ID");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on the first show as well, which is why onCreate does not load the list
		// itself.
		if (StringUtils.isNotEmpty(mProjectId)) {
			mPresenter.getMapStageList(mProjectId);
		}
	}

	private void initView() {
		LinearLayout root = buildPage("学习地图", Color.WHITE);

		RecyclerView recyclerView = new RecyclerView(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new MapStageAdapter(this);
		mAdapter.setItemListener(new RecycleViewItemListener() {
			@Override
			public void onItemClick(int position) {
				// The same fast-click filter as the list pages, so a double tap opens only one
				// detail page.
				if (!TbcFastClickUtil.isFastDoubleClick()) {
					navigateToStageDetail(position);
				}
			}

			@Override
			public boolean onItemLongClick(int position) {
				// Long presses are not consumed.
				return false;
			}
		});
		recyclerView.setAdapter(mAdapter);
		root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
	}

	private void navigateToStageDetail(int position) {
		List<MapStageDetail> stages = mAdapter.getDatas();
		// A tap can arrive after the list was replaced by a reload, so stale positions and null
		// rows are ignored.
		if (position < 0 || position >= stages.size() || stages.get(position) == null) {
			return;
		}
		MapStageDetail stage = stages.get(position);
		String process = stage.getProcess();
		// Stages after the current one stay closed, as their grey icons show.
		if (position != 0 && !"FINISH".equals(process) && !"CURRENT".equals(process)) {
			ActivityUtils.showCenterShortToast(this, "该阶段尚未开启");
			return;
		}
		// The first stage always opens, whatever its process value.
		Intent intent = new Intent(this, MapStageDetailActivity.class);
		intent.putExtra("PROJECT_ID", mProjectId);
		intent.putExtra("STAGE_ID", stage.getStageId());
		startActivity(intent);
	}

	@Override
	public void getMapStageList(List<MapStageDetail> stages) {
		// Each load replaces the whole list and refreshes every row.
		mAdapter.setDatas(stages);
		mAdapter.notifyDataSetChanged();
	}
}
