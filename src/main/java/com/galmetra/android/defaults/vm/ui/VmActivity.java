package com.galmetra.android.defaults.vm.ui;

import android.app.AlertDialog;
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
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.vm.adapter.MeetingListAdapter;
import com.galmetra.android.defaults.vm.domain.VmInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频会议: the meeting timeline grouped by day. A meeting in progress shows its details; an ended
 * or not yet started one says so. The screen is built in code.
 */
public class VmActivity extends BaseAppCompatActivity {

    private TbcListView mListView;
    private MeetingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        initList();
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background_color));
        TextView backBtn = new TextView(this);
        backBtn.setText("返回");
        backBtn.setTextColor(getResources().getColor(R.color.app_title_text_color));
        backBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backBtn.setGravity(Gravity.CENTER_VERTICAL);
        backBtn.setPadding(dp(15), 0, dp(15), 0);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(backBtn, backParams);
        initFinishBtn(backBtn);
        TextView title = new TextView(this);
        title.setText("视频会议");
        title.setTextColor(getResources().getColor(R.color.app_title_text_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mListView = new TbcListView(this);
        mListView.setDivider(null);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void initList() {
        mAdapter = new MeetingListAdapter(mListView, this);
        mAdapter.setOnMeetingItemClickListener(new MeetingListAdapter.OnMeetingItemClickListener() {
            @Override
            public void onValidMeetingItemClick(VmInfo vmInfo) {
                showMeeting(vmInfo);
            }

            @Override
            public void onFinishedMeetingItemClick(VmInfo vmInfo) {
                ActivityUtils.showShortToast(VmActivity.this, "会议已结束");
            }

            @Override
            public void onNotStartMeetingItemClick(VmInfo vmInfo) {
                ActivityUtils.showShortToast(VmActivity.this, "会议尚未开始");
            }
        });
        mListView.setAdapter(mAdapter);
        mAdapter.updateData(true);
    }

    /**
     * 显示进行中的会议信息
     */
    private void showMeeting(VmInfo vmInfo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        StringBuilder message = new StringBuilder("会议进行中");
        if (vmInfo.getStartTime() != null && vmInfo.getEndTime() != null) {
            message.append("\n").append(format.format(new Date(vmInfo.getStartTime())))
                    .append(" - ").append(format.format(new Date(vmInfo.getEndTime())));
        }
        new AlertDialog.Builder(this)
                .setTitle(vmInfo.getMeetingName())
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
