/*
 * Shows the course series of the first teacher in the list as a single RecyclerView row holding a
 * TbcHorizontalScrollView. Binding that row builds an ElsTeacherSeriesScrollAdapter over the
 * teacher's courses, hands it to the scroll view, and sets a click listener that opens
 * ElsDetailNewActivity for the tapped course. The activity is started through the fragment with
 * request code 513, so its result comes back to that fragment. The item count is capped at one, so
 * teachers after the first are never bound.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.view.TbcHorizontalScrollView;

import java.util.List;

public class ElsTeacherSeriesCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<TeacherListInfo> listInfo;
    private Fragment mFragment;

    public ElsTeacherSeriesCourseAdapter(Fragment fragment, List<TeacherListInfo> list) {
        this.mFragment = fragment;
        this.listInfo = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_* attributes are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_teacher_series_recycler_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the only one ever bound, because getItemCount returns at most 1.
        if (position == 0) {
            final TeacherListInfo teacherListInfo = listInfo.get(position);
            ElsTeacherSeriesScrollAdapter mAdapter = new ElsTeacherSeriesScrollAdapter(mFragment.getContext(), teacherListInfo.getCourseInfoRels());
            if (holder instanceof ViewHolder) {
                final ViewHolder vh = (ViewHolder) holder;
                vh.scrollView.initDatas(mAdapter);
                vh.scrollView.setOnItemClickListener(new TbcHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(mFragment.getContext(), ElsDetailNewActivity.class);
                        // The detail screen receives the course id under the "courseId" extra.
                        intent.putExtra("courseId", teacherListInfo.getCourseInfoRels().get(position).getId());
                        mFragment.startActivityForResult(intent, 513);
                    }
                });
            }
        }

    }

    /**
     * With a one-teacher list or a ten-teacher list alike, this returns 1.
     */
    @Override
    public int getItemCount() {
        // A null or empty list reports no items; otherwise only the first teacher is shown.
        if (listInfo == null || listInfo.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TbcHorizontalScrollView scrollView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The scroll view is looked up once per holder and reused on each bind.
            scrollView = (TbcHorizontalScrollView) itemView.findViewById(R.id.els_teacher_series_item_horizontal_scroll);
        }

    }
}
