/*
 * Displays a list of SurveyInfo entries in a RecyclerView, one row per survey with its name, date
 * range and a state label. Each bind compares the survey's start and end times with the current
 * clock and its joined flag to pick one of four states. Only the open, not-yet-joined state gets
 * the active text colors. updateData replaces the list and redraws all rows, and row clicks go to
 * a listener set through setOnSurveyTaskClickListener.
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
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

public class TaskSurveyListAdapter extends RecyclerView.Adapter<TaskSurveyListAdapter.TaskViewHolder>{
    /**
     * Held by reference, not copied; may be null, in which case getItemCount reports no rows.
     */
    private List<SurveyInfo> surveyList;
    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks;
     * while it is null, clicks do nothing.
     */
    private OnSurveyTaskClickListener mOnSurveyTaskClickListener;

    public TaskSurveyListAdapter(List<SurveyInfo> surveyList) {
        this.surveyList = surveyList;
    }

    /**
     * Swaps in the new list and rebinds every visible row; no per-item change notifications are
     * sent.
     */
    public void updateData(List<SurveyInfo> surveyInfos) {
        this.surveyList = surveyInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.task_survey_list_item, null);
        TaskViewHolder holder = new TaskViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // A null entry skips the text and color updates, so a recycled holder keeps whatever its
        // previous bind set, while the divider and click handling below still run.
        final SurveyInfo surveyInfo = surveyList.get(position);
        if (surveyInfo != null) {
            holder.nameTv.setText(surveyInfo.getSurveyName());

            String startTime = DateUtil.formatDate(surveyInfo.getStartTime(), "yyyy-MM-dd");
            String endTime = DateUtil.formatDate(surveyInfo.getEndTime(), "yyyy-MM-dd");

            // Both dates are formatted as year-month-day strings and passed as the two arguments
            // of the survey_duration_time resource.
            holder.durationTimeTv.setText(ResourcesUtils.getString(R.string.survey_duration_time, startTime, endTime));

            long mNow = System.currentTimeMillis();
            long mStart = surveyInfo.getStartTime();
            long mEnd = surveyInfo.getEndTime();
            String status = "";
            String stateName = "";
            if (mStart <= mNow && mEnd >= mNow) {
                // 已开始
                if(surveyInfo.getJoined()){//已经参与就是已完成
                    status = "ACCOMPLISH";
                } else {
                    status = "ENTER";
                }
            } else if (mEnd < mNow) {
                // 已结束
                status = "EXPIRE";
            } else if (mStart > mNow) {
                // 未开始
                status = "NO_START";
            }

            // Both bounds are inclusive: with start 1000, end 2000 and now 2000 the survey still
            // counts as open, and it gets the accomplished label if joined, otherwise the
            // not-accomplished label with status ENTER. Now 2001 gives expired and now 999 gives
            // not started.
            if (mStart <= mNow && mEnd >= mNow) {
                // 已开始
                if(surveyInfo.getJoined()){//已经参与就是已完成
                    status = "ACCOMPLISH";
                    stateName = ResourcesUtils.getString(R.string.survey_state_accomplish);
                } else {
                    status = "ENTER";
                    stateName = ResourcesUtils.getString(R.string.survey_state_not_accomplish);
                }
            } else if (mEnd < mNow) {
                // 已结束
                status = "EXPIRE";
                stateName = ResourcesUtils.getString(R.string.survey_state_expire);
            } else if (mStart > mNow) {
                // 未开始
                status = "NO_START";
                stateName = ResourcesUtils.getString(R.string.survey_state_not_start);
            }

            holder.progressTv.setText(stateName);
            // Only ENTER, an open survey the user has not joined, keeps normal name text and the
            // theme color for the state; every other state greys out both texts.
            if("ENTER".compareTo(status)==0){
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            } else {
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
            }
        }
        // Hides the separator under the last row only; the else branch resets it because a
        // recycled holder may last have been bound at the final position.
        if (position == surveyList.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSurveyTaskClickListener != null) {
                    // Passes the surveyInfo captured at bind time, which is null when the entry at
                    // that position was null.
                    mOnSurveyTaskClickListener.onItemClick(surveyInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return surveyList == null ? 0 : surveyList.size();
    }

    /**
     * Looks up the row's views once per inflation so each bind only sets values on cached
     * references.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView durationTimeTv;// 周期时间
        TextView progressTv;
        View dividerLine;
        LinearLayout itemLayout;
        public TaskViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.task_survey_list_item_name_tv);
            durationTimeTv = (TextView) itemView.findViewById(R.id.task_survey_list_item_duration_time_tv);
            progressTv = (TextView)itemView.findViewById(R.id.task_survey_list_item_progress_tv);
            dividerLine = itemView.findViewById(R.id.task_survey_list_item_divider);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.task_survey_list_item_layout);
        }
    }

    public void setOnSurveyTaskClickListener(OnSurveyTaskClickListener onSurveyTaskClickListener) {
        this.mOnSurveyTaskClickListener = onSurveyTaskClickListener;
    }

    public interface OnSurveyTaskClickListener {
        void onItemClick(SurveyInfo surveyInfo);
    }

}
