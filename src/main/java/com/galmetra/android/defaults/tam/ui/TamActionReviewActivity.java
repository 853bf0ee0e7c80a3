/*
 * Statistics screen for one of the user's activities. It reads the activity's data from the
 * Intent, fills a TbcListView through TamActionReviewListAdapter, and shows a right-hand button
 * that opens the activity's group chat only when group chat is enabled. initDatas must run first,
 * because the list adapter and the right button read the fields it sets.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.tam.adapter.TamActionReviewListAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 我的活动-活动统计页面
 */
public class TamActionReviewActivity extends BaseAppCompatActivity {

  /* 活动名称 */
  private String activityName;
  /* 活动id */
  private String activityId;
  /* 活动管理人 */
  private String activityManageIds;
  /* 活动群ID */
  private String groupId;
  /* 活动状态 */
  private String activityState;
  /* 是否配置微设定 */
  private Boolean mHasMicroSet;
  /* 是否开启群聊 */
  private boolean normalChatEnable;
  /* 列表控件 */
  private TbcListView tamListView;
  /* listview 适配器 */
  private TamActionReviewListAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tam_action_review);
    init();
  }

  private void init() {
    initDatas();
    initTamActionReviewListView();
    returnBtn();
    initRightBtn();
  }

  private void returnBtn(){
    initFinishBtn(R.id.return_btn);
  }

  private void initRightBtn(){
    TextView rightBtn = (TextView) findViewById(R.id.right_btn);
    // 未开启群聊时不显示右侧按钮
    if(!normalChatEnable){
      // Both branches set visibility explicitly, so the layout's default state does not matter.
      rightBtn.setVisibility(View.GONE);
    }else{
      rightBtn.setVisibility(View.VISIBLE);
      rightBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the group chat identified by the activity_group_id extra and passes the activity
          // name along.
          EimUtil.navigateToGroupChatActivity(TamActionReviewActivity.this, groupId, activityName);
        }
      });
    }
  }

  private void initDatas() {
    Intent intent = getIntent();
    activityId = intent.getStringExtra("activityId");
    groupId = intent.getStringExtra("activity_group_id");
    activityName = intent.getStringExtra("activityName");
    activityManageIds = intent.getStringExtra("activity_charge_preson_id");
    activityState=intent.getStringExtra("activityState");
    // The extra key is spelled mircoSet, and a missing extra counts as false.
    mHasMicroSet=intent.getBooleanExtra("mircoSet",false);
    normalChatEnable=intent.getBooleanExtra("normalChatEnable", false);
  }

  private void initTamActionReviewListView() {
    tamListView = (TbcListView) findViewById(R.id.tam_action_detail_listview);
    // The adapter receives the list view, the activity's id, name and micro-set flag, and this
    // activity as context.
    adapter = new TamActionReviewListAdapter(tamListView, activityId,activityName,mHasMicroSet,this);
    tamListView.setAdapter(adapter);
    // The first data load is requested right after the adapter is attached to the list.
    adapter.updateData(true);
  }
}
