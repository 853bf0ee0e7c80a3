/*
 * Shows the user's learning maps in a paged list that the page builds in code. initPresenter gives
 * the base activity a MapIndexPresenter, and onCreate builds the views before asking the adapter
 * for its first load. A tap on a row passes that map's project id to MapUtil.navigateToMapDetail,
 * which decides what opens next.
 */
package com.galmetra.android.defaults.map.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.map.adapter.MapIndexListAdapter;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.presenter.MapIndexPresenter;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.map.view.MapIndexView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 学习地图首页: the user's learning maps, page by page; a tap opens the stages of a map (or tells
 * that it must be bought first). Opened from the app square as "els_my_road_map". The views are
 * built in code.
 */
public class MapIndexActivity extends BaseMVPActivity<MapIndexPresenter> implements MapIndexView {

	private MapIndexListAdapter mAdapter;

	@Override
	protected MapIndexPresenter initPresenter() {
		return new MapIndexPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// This must come after initView, because mAdapter is created there.
		mAdapter.updateData(true);
	}

	private void initView() {
		LinearLayout root = buildPage("学习地图", Color.WHITE);

		TbcListView listView = new TbcListView(this);
		// The adapter is given both the list view and this activity.
		mAdapter = new MapIndexListAdapter(listView, this);
		listView.setAdapter(mAdapter);
		// Taps reach onNoDoubleClick in a TbcFastClickUtil handler rather than going straight to
		// the list.
		listView.setOnItemClickListener(new TbcFastClickUtil() {
			@Override
			protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Rows that are not RoadMapProjectInfo, null included, are ignored.
				if (item instanceof RoadMapProjectInfo) {
					MapUtil.navigateToMapDetail(((RoadMapProjectInfo) item).getProjectId(), MapIndexActivity.this);
				}
			}
		});
		// Height 0 with weight 1 gives the list the space left over in root, which assumes root
		// stacks its children vertically.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
	}
}
