/*
 * Binds learning map projects into RecyclerView rows with the project name, stage count, course
 * period, course score and a whole-number completion percentage. The completion text is parsed,
 * rounded and shown with a percent sign. A row is greyed as done only when that text is exactly
 * "100". Rows are swapped whole through updateData. The last row hides its divider, and clicks
 * forward the row's record to the optional listener.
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
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @description 地图 适配器
 **/

public class TaskMapListAdapter extends RecyclerView.Adapter<TaskMapListAdapter.TaskViewHolder> {

    /**
     * Held by reference; null means no rows.
     */
    private List<RoadMapProjectInfo> mapList;

    public TaskMapListAdapter( List<RoadMapProjectInfo> mapInfoList ) {
        this.mapList = mapInfoList;
    }

    public void updateData( List<RoadMapProjectInfo> mapInfoList ) {
        this.mapList = mapInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .task_map_list_item , null);
        return new TaskViewHolder( view );
    }

    @Override
    public void onBindViewHolder( TaskViewHolder holder , int position ) {

        final RoadMapProjectInfo mapInfo=mapList.get( position );
        if(mapInfo!=null){

            // A missing completion value is treated as 0 percent.
            String complete="0";
            if(mapInfo.getComplete()!=null){
                complete=mapInfo.getComplete();
            }
            holder.nameTv.setText(mapInfo.getProjectName());
            // Each figure gets a leading space to set it apart from its label; String.valueOf
            // would print a null object as "null".
            holder.stageTv.setText(" " + String.valueOf(mapInfo.getTotalStage()));
            holder.periodTv.setText(" " + String.valueOf(mapInfo.getTotalCoursePeriod()));
            holder.scoreTv.setText(" " + String.valueOf(mapInfo.getTotalCourseScore()));

            // The text must parse as a number or parseDouble throws. DecimalFormat("0") rounds to
            // the nearest whole number with half-even rounding and no grouping, so "66.7" becomes
            // 67 and "66.5" becomes 66.
            double com=Double.parseDouble(complete);
            DecimalFormat df = new DecimalFormat("0");
            int c=Integer.parseInt(df.format(com));

            holder.progressTv.setText(c+"%");

            // The text itself is compared, not the rounded value, so "99.6" shows 100% yet keeps
            // the active colours.
            if(complete.equals("100")){
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
            }else{
                // Both colours are reset here so recycled holders lose an earlier grey.
                holder.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
                holder.progressTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            }

        }

        // Only the last position hides the divider; other rows show it again after recycling.
        if(position==mapList.size()-1){
            holder.dividerLine.setVisibility(View.GONE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // Captures this row's record and checks the listener only at click time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if(mOnMapTaskClickListener!=null) {
                    mOnMapTaskClickListener.onItemClick(mapInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mapList==null?0:mapList.size();
    }

    /**
     * Finds the row views once per holder.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView stageTv;
        TextView periodTv;
        TextView scoreTv;
        TextView progressTv;
        View dividerLine;
        LinearLayout itemLayout;

        public TaskViewHolder( View itemView ) {
            super( itemView );
            nameTv= (TextView) itemView.findViewById(R.id.task_map_list_item_name_tv);
            stageTv= (TextView) itemView.findViewById(R.id.task_map_list_item_stage_tv);
            periodTv= (TextView) itemView.findViewById(R.id.task_map_list_item_period_tv);
            scoreTv= (TextView) itemView.findViewById(R.id.task_map_list_item_score_tv);
            progressTv= (TextView) itemView.findViewById(R.id.task_map_list_item_progress_tv);
            dividerLine= (View) itemView.findViewById(R.id.task_map_list_item_divider);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.task_map_list_item_layout);
        }
    }
    private OnMapTaskClickListener mOnMapTaskClickListener;
    public void setOnMapTaskClickListener(OnMapTaskClickListener onMapTaskClickListener){
        this.mOnMapTaskClickListener=onMapTaskClickListener;
    }
    public interface OnMapTaskClickListener{
        void onItemClick(RoadMapProjectInfo mapProjectInfo);
    }
}
