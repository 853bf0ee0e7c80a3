package com.galmetra.android.defaults.map.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
		mAdapter.updateData(true);
	}

	private void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar("学习地图"), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(48)));

		TbcListView listView = new TbcListView(this);
		mAdapter = new MapIndexListAdapter(listView, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new TbcFastClickUtil() {
			@Override
			protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof RoadMapProjectInfo) {
					MapUtil.navigateToMapDetail(((RoadMapProjectInfo) item).getProjectId(), MapIndexActivity.this);
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
	}

	/**
	 * Title bar with a back arrow that closes the screen.
	 */
	private View createTitleBar(String title) {
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.rgb(35, 137, 232));

		TextView backView = new TextView(this);
		backView.setText("\u2039");
		backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		backView.setTextColor(Color.WHITE);
		backView.setGravity(Gravity.CENTER);
		backView.setContentDescription("返回");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.addView(backView, new LinearLayout.LayoutParams(dip2px(48), dip2px(48)));

		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return titleBar;
	}

	private int dip2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
