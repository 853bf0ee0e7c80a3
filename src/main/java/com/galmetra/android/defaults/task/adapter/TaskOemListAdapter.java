/*
 * Binds offline training records into RecyclerView rows with the project name, a start–end window
 * and a status label. The end time falls back to a no-end-time text when it is 0. OemUtil derives
 * the status from the whole record, and that status picks both the label and whether the row is
 * greyed. Rows are swapped whole through updateData. The last row hides its divider, and clicks
 * pass the row's record to the optional listener.
 */
package com.galmetra.android.defaults.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.oem.util.OemUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * @description 线下面授 适配器
 **/

public class TaskOemListAdapter extends RecyclerView.Adapter<TaskOemListAdapter.TaskViewHolder> {
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<OemInfo> mOemInfoList;

    public TaskOemListAdapter( List<OemInfo> mOemInfoList ) {
        this.mOemInfoList = mOemInfoList;
    }

    public void updateData( List<OemInfo> oemInfoList ) {
        this.mOemInfoList = oemInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .task_oem_list_item , null);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TaskViewHolder holder , int position ) {
        // Final so the click handler keeps this row's record, which may be null.
        final OemInfo oemInfo = mOemInfoList.get(position);
        if (oemInfo != null) {

            holder.nameTv.setText(oemInfo.getProjectName());

            // Times render as yyyy-MM-dd HH:mm.
            String startTime = DateUtil.formatDate(oemInfo.getStartTime() , "yyyy-MM-dd HH:mm");

            String endTime;
            long endTimeDate = oemInfo.getEndTime();
            // An end time of 0 means none is set, so the no-end-time string fills the second slot
            // instead of a formatted date.
            if( 0 != endTimeDate){
                endTime = DateUtil.formatDate(endTimeDate , "yyyy-MM-dd HH:mm");
            }else {
                endTime = ResourcesUtils.getString(R.string.oem_no_end_time);
            }

            holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.oem_duration_time ,
                    startTime , endTime));

            //state 状态为 已完成或结束时置灰
            String state = OemUtil.getOemStatus(oemInfo);
            // The status is computed from the whole record rather than read from one field, and
            // the same value names the label and picks the colours.
            holder.progressTv.setText(OemUtil.getStateName(state));
            // Matching ignores case, so "finished" and "FINISHED" both grey the row.
            if("FINISHED".equalsIgnoreCase(state) || "ACCOMPLISH".equalsIgnoreCase(state)){
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
            }else{
                // Both colours are set on every bind so recycled holders drop an earlier grey.
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            }
        }

        // Only the last row hides the divider; the else branch shows it again after recycling.
        if (position == mOemInfoList.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // The listener is read at click time, so one set after binding still gets clicks.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (mOnOemTaskClickListener != null) {
                    mOnOemTaskClickListener.onItemClick(oemInfo);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mOemInfoList == null ? 0 : mOemInfoList.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView durationTimeTv;
        TextView progressTv;
        View dividerLine;
        LinearLayout itemLayout;

        public TaskViewHolder( View itemView ) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_name_tv);
            durationTimeTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_duration_time_tv);
            progressTv = (TextView) itemView.findViewById(R.id.task_oem_list_item_progress_tv);
            dividerLine = (View) itemView.findViewById(R.id.task_oem_list_item_divider);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.task_oem_list_item_layout);
        }
    }

    public interface OnOemTaskClickListener {
        void onItemClick( OemInfo oemInfo );
    }

    private OnOemTaskClickListener mOnOemTaskClickListener;

    /**
     * Passing null turns row clicks into no-ops.
     */
    public void setOnOemTaskClickListener( OnOemTaskClickListener onOemTaskClickListener ) {
        this.mOnOemTaskClickListener = onOemTaskClickListener;

    }
}
