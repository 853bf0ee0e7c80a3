/*
 * Binds a list of teachers to ListView rows, each showing the teacher's round head image, name and
 * introduction, and, when the teacher has a course list, a horizontal RecyclerView of those
 * courses driven by a new ElsTeacherCourseRecyclerViewAdapter. The constructor replaces a null
 * list with an empty one, so counting and binding work on an empty list. The fragment supplies the
 * inflater's context and is handed to ImageLoader and the course adapter. Rows are recycled
 * through a ViewHolder kept in the row view's tag.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;

import java.util.ArrayList;
import java.util.List;

public class ElsTeacherIntroductionAdapter extends BaseAdapter {

    private Fragment mFragment;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Holds the caller's list by reference, so the adapter reads whatever that list contains at
     * bind time.
     */
    List<TeacherListInfo> listInfos;

    /**
     * The fragment's activity is read right away for the inflater and context, so the fragment
     * needs to be attached when the adapter is built.
     */
    public ElsTeacherIntroductionAdapter(Fragment fragment, List<TeacherListInfo> list) {
        mFragment = fragment;
        listInfos = list;
        mInflater = LayoutInflater.from(mFragment.getActivity());
        mContext = fragment.getActivity();
        if (listInfos == null) {
            listInfos = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return listInfos != null ? listInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot and not the teacher when the list
        // changes.
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout_* attributes are
            // not applied against the ListView.
            convertView = mInflater.inflate(R.layout.els_teacher_introduction_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageViewHead = (ImageView) convertView.findViewById(R.id.els_intro_item_teacher_head_img);
            viewHolder.tvTeacherName = (TextView) convertView.findViewById(R.id.els_intro_item_teacher_name);
            viewHolder.tvTeacherIntroduction = (TextView) convertView.findViewById(R.id.els_intro_item_teacher_abstract);
            viewHolder.tvTeacherSeriesCourse = (TextView) convertView.findViewById(R.id.els_intro_item_teacher_course_series);
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.els_intro_item_teacher_course);
            // The holder is stored as the tag so that a recycled row skips the five findViewById
            // lookups below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.setRoundImageView(viewHolder.imageViewHead,listInfos.get(position).getFaceUrl(),
                R.drawable.user_head_img_default_cover, mFragment);
        viewHolder.tvTeacherName.setText(listInfos.get(position).getTeacherName());
        viewHolder.tvTeacherIntroduction.setText(listInfos.get(position).getTeacherIntroduce());

        // Views are recycled, so a row that hid the course list is shown again below for a later
        // teacher that has courses.
        if (listInfos.get(position).getCourseInfoRels() != null) {
            viewHolder.tvTeacherSeriesCourse.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and course adapter are made on every bind, so a recycled row
            // never keeps the previous teacher's courses. A non-null but empty course list still
            // takes this branch and shows the heading over an empty strip.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mFragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            final ElsTeacherCourseRecyclerViewAdapter adapter = new ElsTeacherCourseRecyclerViewAdapter(listInfos.get(position).getCourseInfoRels(), mFragment);
            viewHolder.recyclerView.setAdapter(adapter);
        } else {
            viewHolder.tvTeacherSeriesCourse.setVisibility(View.GONE);
            viewHolder.recyclerView.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Caches the row's child views, which are found once per inflated row.
     */
    private static class ViewHolder{
        ImageView imageViewHead;
        TextView tvTeacherName;
        TextView tvTeacherIntroduction;
        TextView tvTeacherSeriesCourse;
        RecyclerView recyclerView;
    }
}
