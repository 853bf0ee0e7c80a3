/*
 * Binds a list of course study records into RecyclerView rows that show the course name, a rounded
 * cover, the current step, the completion condition and a study-type tag. The list is kept by
 * reference and swapped whole by updateData, which redraws every row. Each bind also hides the
 * divider on the last row. It attaches a click handler that hands that row's record to the
 * optional click listener, looked up at click time so a listener set after binding still receives
 * clicks.
 */
package com.galmetra.android.defaults.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;

import java.util.List;

/**
 * @description 课程 适配器
 **/

public class TaskCourseListAdapter extends RecyclerView.Adapter<TaskCourseListAdapter
        .TaskViewHolder> {

    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    private List<MyCourseStudy> courseList;
    private Context mContext;

    public TaskCourseListAdapter( List<MyCourseStudy> courseInfos , Context context ) {
        this.courseList = courseInfos;
        mContext = context;
    }

    /**
     * Every visible row is rebound against the new list; passing null empties the view.
     */
    public void updateData( List<MyCourseStudy> courseInfos ) {
        this.courseList = courseInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .task_course_list_item , null);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TaskViewHolder holder , int position ) {
        // Final so the click handler bound below captures this row's record, which may be null.
        final MyCourseStudy studyRecord = courseList.get(position);

        // A null record leaves the holder's texts and cover as the recycled row last showed them,
        // while the divider and click handler below are still set.
        if (studyRecord != null) {
            holder.courseName.setText(studyRecord.getCourseName());

            ImageLoader.setRoundCornerCoverImage(holder.courseCover,
                    studyRecord.getCouserImage() ,
                    R.drawable.els_cover_default_transverse_img);

            // Rows without course info clear the step, condition and type tag that a recycled
            // holder last showed.
            if ( studyRecord.getCourseInfo() == null ) {
                holder.currentStep.setText("");
                holder.finishCondition.setText("");
                holder.selectText.setText("");
                holder.selectText.setBackgroundResource(0);
            } else {

            // A recorded score time marks the course as finished, so the completed label replaces
            // the numeric current step.
            if (studyRecord.getGetScoreTime() != null) {
                String currentStep = ResourcesUtils.getString(R.string.my_course_complete);
                holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step,
                        currentStep));
            } else {
                // Concatenating with an empty string turns the step into text before the lookup; a
                // null object would become the text "null".
                String currentStep = MeCourseUtil.getCourseStep("" + studyRecord.getCurrentStep());
                holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step,
                        currentStep));
            }

            String finishCondition =
                    MeCourseUtil.getCourseStep("" + studyRecord.getFinishCondition());

            // Step and condition each fill their own formatted string resource with the looked-up
            // text.
            holder.finishCondition.setText(ResourcesUtils.getString(R.string
                    .els_complete_condition,
                    finishCondition));

            // A null or unknown study type leaves the tag text and background from the recycled
            // holder.
            if ( "SELECTIVE".equals(studyRecord.getCourseStudyType()) ) {
                holder.selectText.setBackgroundResource(R.drawable
                        .els_course_selective_selected_bg);
                holder.selectText.setText(ResourcesUtils.getString(R.string
                        .els_course_elective));

            } else if ( "MUST".equals(studyRecord.getCourseStudyType()) ) {
                holder.selectText.setBackgroundResource(R.drawable
                        .els_course_must_selected_bg);
                holder.selectText.setText(ResourcesUtils.getString(R.string
                        .els_course_required));

            } else if ( "SELF".equals(studyRecord.getCourseStudyType()) ) {
                holder.selectText.setBackgroundResource(R.drawable
                        .els_course_self_selected_bg);
                holder.selectText.setText(ResourcesUtils.getString(R.string
                        .els_course_optional));

            }
            }
        }

        // With three rows only position 2 hides its divider; the else branch shows it again on a
        // holder recycled from the last row.
        if(position== courseList.size()-1){
            holder.dividerLine.setVisibility(View.GONE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // A new handler replaces the one left on a recycled holder, so a click always reports the
        // record bound last.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if(mOnCourseTaskClickListener!=null) {
                    mOnCourseTaskClickListener.onItemClick(studyRecord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
        return courseList == null ? 0 : courseList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds only set values.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        TextView courseName;
        ImageView courseCover;
        TextView selectText;
        TextView currentStep;
        TextView finishCondition;
        LinearLayout itemLayout;
        View dividerLine;

        public TaskViewHolder( View itemView ) {
            super(itemView);
            courseName= (TextView) itemView.findViewById(R.id.task_native_course_name);
            courseCover= (ImageView) itemView.findViewById(R.id.task_native_course_cover);
            selectText= (TextView) itemView.findViewById(R.id.task_els_have_select_text);
            currentStep= (TextView) itemView.findViewById(R.id.task_els_course_step);
            finishCondition= (TextView) itemView.findViewById(R.id.task_els_course_condition);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.task_course_list_item);
            dividerLine= (View) itemView.findViewById(R.id.dividerLine);
        }
    }

    private OnCourseTaskClickListener mOnCourseTaskClickListener;
    /**
     * Can be set or replaced at any time; a null or unset listener makes row clicks do nothing.
     */
    public void setOnCourseTaskClickListener(OnCourseTaskClickListener onCourseTaskClickListener){
        this.mOnCourseTaskClickListener=onCourseTaskClickListener;
    }
    public interface OnCourseTaskClickListener{
        void onItemClick(MyCourseStudy mycourseStudy);
    }
}
