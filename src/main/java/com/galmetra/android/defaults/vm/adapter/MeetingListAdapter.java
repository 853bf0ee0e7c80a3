/*
 * Backs a list of video meetings grouped by day: loadData fetches every group from VmService in
 * one blocking call, and getItemView renders each group row with one child view per meeting.
 * Styling depends on time: a group dated today gets highlighted backgrounds and colors, and so
 * does a meeting whose time window contains the current moment. A tap on a meeting title goes to
 * one of three OnMeetingItemClickListener callbacks, depending on whether the meeting is running,
 * finished or not started. Rows are recycled through ViewHolder tags, while meeting child views
 * are rebuilt on every bind.
 */
package com.galmetra.android.defaults.vm.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.vm.api.VmService;
import com.galmetra.android.defaults.vm.domain.VmGroup;
import com.galmetra.android.defaults.vm.domain.VmInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 视频会议列表adapter
 */
public class MeetingListAdapter extends BaseListViewAdapter<VmGroup> {

    private Activity activity;

    private OnMeetingItemClickListener mOnMeetingItemClickListener;

    /**
     * Set only when getItemView inflates a fresh row; initMeetingItemView reuses it, so meeting
     * views can only be built after at least one row has been inflated.
     */
    private LayoutInflater inflater;

    public MeetingListAdapter(TbcListView listView, Activity activity) {
        super(listView);
        this.activity = activity;
    }

    @Override
    protected View getItemView(final int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag; otherwise the holder stored on the recycled view
        // is reused.
        if (convertView == null) {
            inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.vm_index_list_item, null,
                    false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, because a reused row still shows the
        // previous group's data.
        setItemComponent(convertView, viewHolder, itemList.get(position),
                position);
        return convertView;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.today = (TextView) convertView
                .findViewById(R.id.vm_index_list_item_today);
        viewHolder.day = (TextView) convertView.findViewById(R.id.vm_index_list_item_day);
        viewHolder.timerShaft = (ImageView) convertView
                .findViewById(R.id.vm_index_list_item_timer_shaft);
        viewHolder.date = (TextView) convertView.findViewById(R.id.vm_index_list_item_date);
        viewHolder.line = (ImageView) convertView.findViewById(R.id.vm_index_list_item_line);
        return viewHolder;
    }

    private void setItemComponent(View convertView, ViewHolder viewHolder, VmGroup vg, int position) {
        addMeetingGroupView(convertView, vg, position);
        // The row gets today styling only when the meeting date, formatted as yyyy-MM-dd, equals
        // DateUtil's current date string; a null meeting date always takes the other branch.
        String currentDate = DateUtil.getCurrentDate();
        String date = DateUtil.formatDate(vg.getMeetingDate(), "yyyy-MM-dd");
        if (vg.getMeetingDate() != null && currentDate.equals(date)) {
            viewHolder.today.setVisibility(View.VISIBLE);
            viewHolder.day.setBackgroundResource(R.drawable.vm_index_today_bg);
            viewHolder.timerShaft
                    .setBackgroundResource(R.drawable.vm_red_line);
            viewHolder.date.setTextColor(ResourcesUtils
                    .getColor(R.color.vm_type_color));
            viewHolder.line
                    .setBackgroundResource(R.drawable.vm_index_today_line);
        } else {
            viewHolder.today.setVisibility(View.INVISIBLE);
            viewHolder.day.setBackgroundResource(R.drawable.vm_index_future_bg);
            // In the non-today branch only the first row keeps its timer shaft, drawn as the gray
            // track; later rows hide it.
            if (position > 0) {
                viewHolder.timerShaft.setVisibility(View.GONE);
            } else {
                viewHolder.timerShaft
                        .setBackgroundResource(R.drawable.gray_cover_track);
            }

            viewHolder.date.setTextColor(ResourcesUtils.getColor(R.color.gray));

            viewHolder.line
                    .setBackgroundResource(R.drawable.vm_index_future_line);
        }

        // new Date(Long) unboxes the value, so a null meeting date leaves both texts empty.
        if (vg.getMeetingDate() != null) {
            String day = getFormatTime(new Date(vg.getMeetingDate()), "dd");
            viewHolder.day.setText(day);

            String dates = getFormatTime(new Date(vg.getMeetingDate()), "yyyy年MM月dd日");
            viewHolder.date.setText(dates);
        } else {
            viewHolder.day.setText("");
            viewHolder.date.setText("");
        }
    }

    private void addMeetingGroupView(View convertView, VmGroup vg, int position) {
        LinearLayout meetingContainer = (LinearLayout) convertView
                .findViewById(R.id.vm_index_list_item_meeting_list);
        // Clears the children left from the group this recycled row showed before; without this,
        // meetings from earlier binds would pile up above the new ones.
        meetingContainer.removeAllViews();
        for (int i = 0; i < vg.getMeetings().size(); i++) {
            meetingContainer.
                    addView(initMeetingItemView(vg.getMeetings().get(i)));
        }
    }

    private View initMeetingItemView(final VmInfo vm) {
        View meetingView = inflater.inflate(R.layout.vm_index_meeting_item, null, false);
        LinearLayout titleLayout = (LinearLayout) meetingView.findViewById(R.id.vm_index_meeting_title_layout);
        titleLayout.setTag(vm);
        // The handler captures vm and checks the clock when tapped, not when bound, so a meeting
        // that has started since the row was drawn is reported as running.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: running first, then ended, and anything else counts as not
                // started. For example, a tap at exactly the start millisecond is neither running
                // nor ended, so it reaches onNotStartMeetingItemClick.
                if (isValidMeeting(vm)) {
                    mOnMeetingItemClickListener.onValidMeetingItemClick(vm);
                } else if (isMeetingEnd(vm)) {
                    mOnMeetingItemClickListener.onFinishedMeetingItemClick(vm);
                } else {
                    mOnMeetingItemClickListener.onNotStartMeetingItemClick(vm);
                }

            }
        });
        setMeetingItemComponent(meetingView, vm);
        return meetingView;
    }

    private void setMeetingItemComponent(View meetingView, VmInfo vm) {
        TextView time = (TextView) meetingView.findViewById(R.id.vm_index_meeting_time);
        ImageView timeShaft = (ImageView) meetingView.findViewById(R.id.vm_index_meeting_timer_shaft);
        ImageView node = (ImageView) meetingView.findViewById(R.id.vm_index_meeting_node);
        LinearLayout titleLayout = (LinearLayout) meetingView.findViewById(R.id.vm_index_meeting_title_layout);
        TextView title = (TextView) meetingView.findViewById(R.id.vm_index_meeting_title);
        TextView duration = (TextView) meetingView.findViewById(R.id.vm_index_meeting_duration);
        // Uses the same running test as the click handler, evaluated once at bind time.
        if (isValidMeeting(vm)) {
            time.setTextColor(ResourcesUtils.getColor(R.color.vm_type_color));
            timeShaft.setBackgroundResource(R.drawable.vm_red_line);
            node.setBackgroundResource(R.drawable.vm_index_today_meeting_node);
            titleLayout.setBackgroundResource(R.drawable.vm_index_today_meeting_bg);
            title.setTextColor(ResourcesUtils.getColor(R.color.white));
            duration.setTextColor(ResourcesUtils.getColor(R.color.white));
        } else {
            time.setTextColor(ResourcesUtils.getColor(R.color.gray));
            timeShaft.setBackgroundResource(R.drawable.gray_cover_track);
            node.setBackgroundResource(R.drawable.vm_index_future_meeting_node);
            titleLayout.setBackgroundResource(R.drawable.vm_index_future_meeting_bg);
            title.setTextColor(ResourcesUtils.getColor(R.color.gray));
            duration.setTextColor(ResourcesUtils.getColor(R.color.gray));
        }

        title.setText(vm.getMeetingName());
        // A meeting from 09:00 to 10:30 shows both times with their full dates in the duration
        // text, while the time column shows only 09:00.
        String durationContent = getFormatTime(new Date(vm.getStartTime()), "yyyy.MM.dd HH:mm") + " - " +
                getFormatTime(new Date(vm.getEndTime()), "yyyy.MM.dd HH:mm");
        duration.setText(durationContent);
        time.setText(getFormatTime(new Date(vm.getStartTime()), "HH:mm"));
    }

    private boolean isValidMeeting(VmInfo vmInfo) {

        // Both bounds are strict: at exactly the start or end millisecond the meeting is not
        // running.
        Long currentTime = new Date().getTime();
        if (currentTime > vmInfo.getStartTime() && currentTime < vmInfo.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMeetingEnd(VmInfo vmInfo) {

        Long currentTime = new Date().getTime();
        // True only strictly after the end time; at the end millisecond itself this returns false.
        return currentTime > vmInfo.getEndTime();

    }

    @Override
    public Page<VmGroup> loadData(Page<VmGroup> page) {

        // Starts empty so that a null body, a code other than 1001 or an exception still gives the
        // page an empty row list.
        List<VmGroup> mVmGroupList = new ArrayList<VmGroup>();
        try {
            VmService vmService = ServiceManager
                    .getCallService(VmService.class);
            Call<ResponseModel<List<VmGroup>>> call = vmService
                    .getMettingGroupListCall();
            ResponseModel<List<VmGroup>> body = call.execute().body();
            if (body != null) {
                // Only code 1001 counts as success; any other code is logged at debug level with
                // the server message.
                if (body.getCode() == 1001) {
                    mVmGroupList = body.getResult();
                } else {
                    LogUtil.debug("获取视频会议列表失败，接口为：getMettingGroupList" + "",
                            body.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("获取视频会议列表失败，接口为：getMettingGroupList", e);
        }
        page.setRows(mVmGroupList);
        return page;
    }

    @Override
    protected void updateMainView(Message msg) {

    }


    /**
     * Must be set before any meeting title is tapped, since the click handler calls the listener
     * directly.
     */
    public void setOnMeetingItemClickListener(OnMeetingItemClickListener onMeetingItemClickListener) {
        this.mOnMeetingItemClickListener = onMeetingItemClickListener;
    }

    private String getFormatTime(Date time, String format) {

        // A new formatter is built per call with the default locale and time zone; for example,
        // the pattern dd gives 05 on the fifth day of a month.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * Caches a row's child views so a recycled row skips repeated findViewById lookups.
     */
    class ViewHolder {
        TextView today;
        TextView day;
        ImageView timerShaft;
        TextView date;
        ImageView line;
    }

    /**
     * Receives a tapped meeting in one of three states, decided from the current time at the
     * moment of the tap.
     */
    public interface OnMeetingItemClickListener {
        void onValidMeetingItemClick(VmInfo vmInfo);

        void onFinishedMeetingItemClick(VmInfo vmInfo);

        void onNotStartMeetingItemClick(VmInfo vmInfo);
    }
}
