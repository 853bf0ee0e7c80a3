/*
 * Shows the reward details of one message. onCreate reads the message id extra and builds a titled
 * page holding a TbcListView. It then passes the list and the id to CircleRewardDetailAdapter,
 * sets that adapter on the list and starts loading.
 */
package com.galmetra.android.defaults.dis.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.dis.adapter.CircleRewardDetailAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 动态的打赏明细（extra "MESSAGE_ID" 为动态id）. 界面在代码中构建.
 */
public class DisRewardDetailActivity extends BaseAppCompatActivity {

    public static final String MESSAGE_ID = "MESSAGE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String messageId = getIntent().getStringExtra(MESSAGE_ID);

        LinearLayout root = buildPage("打赏明细", Color.WHITE);

        TbcListView listView = new TbcListView(this);
        // A height of 0 with weight 1 lets the list fill the rest of root's height.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        CircleRewardDetailAdapter adapter = new CircleRewardDetailAdapter(listView, this, messageId);
        listView.setAdapter(adapter);
        // The first load starts only after the adapter is attached and the content view is set.
        adapter.updateData(true);
    }
}
