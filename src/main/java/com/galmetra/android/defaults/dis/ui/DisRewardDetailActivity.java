package com.galmetra.android.defaults.dis.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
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

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(buildTitleLayout("打赏明细"), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TbcListView listView = new TbcListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        CircleRewardDetailAdapter adapter = new CircleRewardDetailAdapter(listView, this, messageId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private View buildTitleLayout(String title) {
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));

        TextView returnBtn = new TextView(this);
        returnBtn.setText("<");
        returnBtn.setTextColor(Color.WHITE);
        returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        returnBtn.setGravity(Gravity.CENTER);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams returnLp = new RelativeLayout.LayoutParams(dp(48),
                ViewGroup.LayoutParams.MATCH_PARENT);
        returnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(returnBtn, returnLp);

        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleTv, titleLp);
        return titleLayout;
    }
}
