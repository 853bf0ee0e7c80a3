/*
 * Shows the activity's score ranking in a list inside the shared page frame, and opens a user's
 * score detail when a score row is tapped. onCreate reads the activity id, then builds the page,
 * wires the adapter and click handler, and sets the content view. Only then does it call
 * updateData(true). The activity id from the intent goes both to the adapter and to every detail
 * screen opened from a row.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.tam.adapter.TamScoreBoardAdapter;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 微活动积分排行榜；点击一行查看该用户的积分明细。Extra: "activityId".
 */
public class TamScoreBoardActivity extends BaseAppCompatActivity {

    /**
     * Null when the intent has no "activityId" extra; passed on unchanged to the adapter and to
     * the detail intent.
     */
    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra("activityId");
        initComponents();
    }

    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, "积分排行榜");
        TbcListView listView = new TbcListView(this);
        // The adapter is given the list view as well as being set on it, so it can drive that list
        // when its data changes.
        TamScoreBoardAdapter adapter = new TamScoreBoardAdapter(listView, mActivityId, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row and the empty placeholder are not score rows.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof UserScoreInfo) {
                    openUserScore((UserScoreInfo) item);
                }
            }
        });
        TamPageUtil.addContent(page, listView);
        setContentView(page);
        // Called last, once the list is attached to the page and the page is the content view.
        adapter.updateData(true);
    }

    /**
     * Another user's score opens in detail mode, which hides the board button there; one's own
     * opens as "my score".
     */
    private void openUserScore(UserScoreInfo scoreInfo) {
        Intent intent = new Intent(this, TamUserScoreAcitvity.class);
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("userId", scoreInfo.getUserId());
        intent.putExtra("faceUrl", scoreInfo.getFaceUrl());
        // The null check stops a row without a user id from counting as one's own. For example, if
        // getUserId_2 returns "u1", a row for "u1" opens with isManager false, and a row for "u2"
        // or with no id opens with isManager true.
        boolean isSelf = scoreInfo.getUserId() != null && scoreInfo.getUserId().equals(MainApplication.getUserId_2());
        intent.putExtra("isManager", !isSelf);
        startActivity(intent);
    }
}
