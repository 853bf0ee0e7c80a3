/*
 * Binds exam records into RecyclerView rows with the exam name, a start–end window and a status
 * label from EmsUtil. The name and status colours are chosen on every bind from the status code.
 * Rows are replaced whole through updateData. The last row hides its divider, and each row's click
 * passes its record, possibly null, to the optional listener.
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
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.util.EmsUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * @description 考试 适配器
 **/

public class TaskExmListAdapter extends RecyclerView.Adapter<TaskExmListAdapter.TaskViewHolder>{
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<ExamInfo> examInfoList;

    public TaskExmListAdapter( List<ExamInfo> examInfoList ) {
        this.examInfoList = examInfoList;
    }

    public void updateData( List<ExamInfo> examInfos ) {
        this.examInfoList = examInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .task_exm_list_item , null);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TaskViewHolder holder , int position ) {
        // Final so the click handler below sees this row's record.
        final ExamInfo examInfo = examInfoList.get(position);
        if(examInfo!=null){

            holder.nameTv.setText(examInfo.getExamName());

            // Both times use the same yyyy-MM-dd HH:mm pattern and fill the two slots of the
            // duration string resource.
            String startTime = DateUtil.formatDate(examInfo.getStartTime(), "yyyy-MM-dd HH:mm");
            String endTime = DateUtil.formatDate(examInfo.getEndTime(), "yyyy-MM-dd HH:mm");
            holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.exm_duration_time,
                    startTime, endTime));

            String state = examInfo.getExamStatus();
            // The raw status code drives both this label and the colour choice below.
            holder.progressTv.setText(EmsUtil.getStateName(state));
            //状态为通过、结束或阅卷中时置灰
            if("PASS".equals(state)||"END".equals(state)||"JUDGING".equals(state)){
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
            }else{
                // Colours are set in both branches so a holder recycled from a greyed row does not
                // keep the grey.
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            }
        }

        // Only the final position hides the divider, for example position 4 of 5 rows.
        if(position== examInfoList.size()-1){
            holder.dividerLine.setVisibility(View.GONE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // The handler captures this row's record and reads the listener only when the row is
        // clicked.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if(mOnExamTaskClickListener!=null) {
                    mOnExamTaskClickListener.onItemClick(examInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which keeps onBindViewHolder from touching it.
        return examInfoList == null ? 0 : examInfoList.size();
    }

    /**
     * Caches the row's views, found once when the holder is created.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView durationTimeTv;
        TextView progressTv;
        View dividerLine;
        LinearLayout itemLayout;

        public TaskViewHolder( View itemView ) {
            super(itemView);
            nameTv= (TextView) itemView.findViewById(R.id.task_exm_list_item_name_tv);
            durationTimeTv= (TextView) itemView.findViewById(R.id.task_exm_list_item_duration_time_tv);
            progressTv= (TextView) itemView.findViewById(R.id.task_exm_list_item_progress_tv);
            dividerLine= (View) itemView.findViewById(R.id.task_exm_list_item_divider);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.task_exm_list_item_layout);
        }
    }

    private OnExamTaskClickListener mOnExamTaskClickListener;
    /**
     * A null or unset listener makes clicks do nothing.
     */
    public void setOnExamTaskClickListener(OnExamTaskClickListener onExamTaskClickListener){
        this.mOnExamTaskClickListener=onExamTaskClickListener;
    }
    public interface OnExamTaskClickListener{
        void onItemClick(ExamInfo examInfo);
    }
}
