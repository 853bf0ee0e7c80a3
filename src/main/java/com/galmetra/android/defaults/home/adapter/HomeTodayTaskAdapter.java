/*
 * RecyclerView adapter for the home screen's to-do tasks. Each row shows a cover chosen by task
 * type, the task name and a duration text built from the start and end times. Taps are not handled
 * here but routed by task type to one of four OnTaskClickListener methods. The owner must call
 * setOnTaskClickListener before any item is tapped. updateData swaps the list right away and
 * redraws every row.
 */
package com.galmetra.android.defaults.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;

import java.util.List;

/**
 * <pre>
 * Title:首页-待办任务适配器
 * </pre>
 */
public class HomeTodayTaskAdapter extends RecyclerView.Adapter<HomeTodayTaskAdapter.TaskViewHolder> {

    /**
     * May be null; held by reference and replaced wholesale by updateData.
     */
    private List<TodayTaskInfo> mTaskList;
    private Fragment mFragment;
    /**
     * Null until setOnTaskClickListener runs. It is read only when a row is clicked, so it may be
     * set after binding.
     */
    private OnTaskClickListener mOnTaskClickListener;

    public HomeTodayTaskAdapter(List<TodayTaskInfo> pageTaskList,
                                Fragment fragment) {
        mFragment = fragment;
        mTaskList = pageTaskList;
    }

    public void updateData(List<TodayTaskInfo> taskList) {
        mTaskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.home_today_task_item_new, null);
        TaskViewHolder viewHolder = new TaskViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mTaskList == null ? 0 : mTaskList.size();
    }

    @Override
    public void onBindViewHolder(TaskViewHolder viewHolder, int position) {
        final TodayTaskInfo todayTaskInfo = mTaskList.get(position);
        // For a null entry nothing is rebound, so a recycled holder keeps its previous text, cover
        // and listener.
        if (todayTaskInfo != null) {
            TaskUtil.setCover(todayTaskInfo.getTaskType(), viewHolder.cover);
            viewHolder.name.setText(todayTaskInfo.getTaskName());
            viewHolder.desc.setText(TaskUtil.getTaskDuration(todayTaskInfo.getStartTime(), todayTaskInfo.getEndTime()));

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The routing is: "ELS_MICRO_COURSE" goes to onMicroTaskClick, "ELS_COURSE" to
                    // onCourseTaskClick and "ELS_ROAD_MAP" to onRoadMapTaskClick. Any other type,
                    // null included, goes to onModelTaskClick with the type, name and id. Example:
                    // a type of "OTHER" calls onModelTaskClick("OTHER", name, id, activity).
                    if ("ELS_MICRO_COURSE".equals(todayTaskInfo.getTaskType())) {
                        mOnTaskClickListener.onMicroTaskClick(todayTaskInfo.getTaskId(), mFragment.getActivity());
                    } else if ("ELS_COURSE".equals(todayTaskInfo.getTaskType())) {
                        mOnTaskClickListener.onCourseTaskClick(todayTaskInfo.getTaskId(), mFragment.getActivity());
                    } else if ("ELS_ROAD_MAP".equals(todayTaskInfo.getTaskType())) {
                        mOnTaskClickListener.onRoadMapTaskClick(todayTaskInfo.getTaskId());
                    } else {
                        mOnTaskClickListener.onModelTaskClick(todayTaskInfo.getTaskType(),todayTaskInfo.getTaskName(), todayTaskInfo.getTaskId(), mFragment.getActivity());
                    }
                }
            });
            // The divider is hidden on every row, whatever its position.
            viewHolder.divider.setVisibility(View.GONE);
        }
    }


    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        mOnTaskClickListener = onTaskClickListener;
    }

    /** item点击回调 */
    public interface OnTaskClickListener {
        /**
         * The course callback takes an Activity, the micro and model callbacks take a Context, and
         * the road-map callback gets only the task id.
         */
        void onCourseTaskClick(String taskId, Activity activity);
        void onMicroTaskClick(String taskId, Context activity);
        void onRoadMapTaskClick(String taskId);
        void onModelTaskClick(String taskType, String taskName, String taskId, Context activity);
    }

    /**
     * Caches the cover, the name, the duration text, the clickable layout and the divider, found
     * once per inflated item.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView desc;
        RelativeLayout itemLayout;
        View divider;

        public TaskViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.home_task_item_cover);
            name = (TextView) itemView.findViewById(R.id.home_task_item_name);
            desc = (TextView) itemView.findViewById(R.id.home_task_item_time_or_introduce);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.home_today_task_item_layout);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
