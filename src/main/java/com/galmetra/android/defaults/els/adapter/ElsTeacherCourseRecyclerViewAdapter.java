package com.galmetra.android.defaults.els.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;

import java.util.List;

/**
 * A teacher's courses as a horizontal row of covers; tapping one opens that course's detail
 * screen for a result (request code 513) to the fragment.
 */
public class ElsTeacherCourseRecyclerViewAdapter
        extends RecyclerView.Adapter<ElsTeacherCourseRecyclerViewAdapter.CourseViewHolder> {

    private List<ElsCourseInfo> mCourseInfos;
    private Fragment mFragment;

    public ElsTeacherCourseRecyclerViewAdapter(List<ElsCourseInfo> courseInfos, Fragment fragment) {
        mCourseInfos = courseInfos;
        mFragment = fragment;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.els_teacher_series_course_list_item, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        final ElsCourseInfo courseInfo = mCourseInfos.get(position);
        ImageLoader.setRoundCornerCoverImage(holder.courseCoverImg, courseInfo.getCoverImgUrl(),
                R.drawable.els_cover_default_transverse_img);
        holder.courseNameText.setText(courseInfo.getCourseTitle());
        // Borders only at the two ends of the row.
        holder.leftBorder.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.rightBorder.setVisibility(position == mCourseInfos.size() - 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mFragment.getContext(), ElsDetailNewActivity.class);
                intent.putExtra("courseId", courseInfo.getId());
                mFragment.startActivityForResult(intent, 513);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourseInfos == null ? 0 : mCourseInfos.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView courseCoverImg;
        TextView courseNameText;
        View leftBorder;
        View rightBorder;

        CourseViewHolder(View itemView) {
            super(itemView);
            courseCoverImg = (ImageView) itemView.findViewById(R.id.els_teacher_series_img);
            courseNameText = (TextView) itemView.findViewById(R.id.els_teacher_series_course_name);
            leftBorder = itemView.findViewById(R.id.els_teacher_series_course_list_left_border);
            rightBorder = itemView.findViewById(R.id.els_teacher_series_course_list_right_border);
        }
    }
}
