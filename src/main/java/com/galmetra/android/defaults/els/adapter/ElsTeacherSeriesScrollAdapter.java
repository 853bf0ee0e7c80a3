/*
 * Supplies the item views for the horizontal course strip: a count and a view per position, in the
 * shape of a list adapter without extending one. Each getView call inflates a new item and ignores
 * convertView. It then fills the cover image and title and sets the two border views so that only
 * the outer ends of the strip carry borders.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;

import java.util.List;

public class ElsTeacherSeriesScrollAdapter {

    private List<ElsCourseInfo> courseInfos;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the course list by reference; getCount calls size() on it directly, so the list must
     * be non-null.
     */
    public ElsTeacherSeriesScrollAdapter(Context mContext, List<ElsCourseInfo> courseInfos) {
        this.mContext = mContext;
        this.courseInfos = courseInfos;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return courseInfos.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        // Inflating with the parent but without attaching applies the parent's layout params and
        // leaves adding the view to the caller.
        View view = mInflater.inflate(R.layout.els_teacher_series_course_list_item, parent, false);
        viewHolder.courseCoverImg = (ImageView) view.findViewById(R.id.els_teacher_series_img);
        viewHolder.courseNameText = (TextView) view.findViewById(R.id.els_teacher_series_course_name);
        viewHolder.leftBorder = view.findViewById(R.id.els_teacher_series_course_list_left_border);
        viewHolder.rigthBorder = view.findViewById(R.id.els_teacher_series_course_list_right_border);

        ImageLoader.setRoundCornerCoverImage(viewHolder.courseCoverImg, courseInfos.get(position).getCoverImgUrl(),
                R.drawable.els_cover_default_transverse_img);
        viewHolder.courseNameText.setText(courseInfos.get(position).getCourseTitle());

        // With three courses, position 0 shows only the left border, position 2 only the right,
        // and position 1 neither. With a single course, position 0 is also the last, so both
        // borders show.
        if (position == 0) {
            viewHolder.leftBorder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leftBorder.setVisibility(View.GONE);
        }
        if (position == courseInfos.size() - 1) {
            viewHolder.rigthBorder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rigthBorder.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        ImageView courseCoverImg;
        TextView courseNameText;
        View leftBorder;
        View rigthBorder;
    }
}
