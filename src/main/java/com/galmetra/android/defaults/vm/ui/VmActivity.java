/*
 * A meeting list screen built in code: a page from buildPage with a TbcListView filling the rest
 * of the height, fed by MeetingListAdapter. The adapter reports which kind of meeting was tapped
 * through three callbacks: in progress opens a dialog with the name and time span, while ended and
 * not yet started only show a toast.
 */
package com.galmetra.android.defaults.vm.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

    /**
     * Created in buildContentView and then handed to the adapter in initList, so buildContentView
     * must run first.
     */
    private TbcListView mListView;
    private MeetingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        initList();
    }

    private View buildContentView() {
        LinearLayout root = buildPage("视频会议", Color.WHITE);

        mListView = new TbcListView(this);
        mListView.setDivider(null);
        // A height of 0 with weight 1 makes the list take all the height left under the page
        // header.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void initList() {
        mAdapter = new MeetingListAdapter(mListView, this);
        // The listener is set before the list gets its adapter and before the first load, so no
        // tap can arrive without it.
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
        // The format gives year.month.day hour:minute in the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        StringBuilder message = new StringBuilder("会议进行中");
        // The time span is added only when both start and end are present; otherwise the message
        // is just the in-progress line.
        if (vmInfo.getStartTime() != null && vmInfo.getEndTime() != null) {
            message.append("\n").append(format.format(new Date(vmInfo.getStartTime())))
                    .append(" - ").append(format.format(new Date(vmInfo.getEndTime())));
        }
        // The OK button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(vmInfo.getMeetingName())
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
