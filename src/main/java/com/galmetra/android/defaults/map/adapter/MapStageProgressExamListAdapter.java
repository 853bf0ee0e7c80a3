/*
 * Shows one row per ExamInfo with the exam's name, its pass condition and the user's score.
 * updateData swaps in a new list and asks the list widget to redraw. getView then inflates a row
 * or reuses a recycled one, keeping its three TextViews in a ViewHolder stored as the view's tag,
 * and setItemView fills them from the exam at that position. A null list counts as zero rows.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;

import java.util.List;

/**
 * 地图动态模块阶段进度考试列表适配器
 */
public class MapStageProgressExamListAdapter extends BaseAdapter {


    /**
     * Held by reference, so the caller's list is shown directly and edits to it reach the screen
     * only after the next notifyDataSetChanged.
     */
    private List<ExamInfo> mExamInfos;

    private LayoutInflater mInflater;

    /**
     * 构造函数
     */
    public MapStageProgressExamListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void updateData(List<ExamInfo> examInfoList) {
        mExamInfos = examInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list widget asks getView for no row before
        // updateData has supplied data.
        return (mExamInfos != null ? mExamInfos.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            // 获取新的view布局
            convertView = mInflater.inflate(R.layout.map_stage_progress_exam_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置item的view
        setItemView(position, viewHolder);

        return convertView;
    }

    private void setItemView(int position, ViewHolder viewHolder) {
        ExamInfo examInfo = mExamInfos.get(position);
        // 设置考试名称
        if (mExamInfos.size() == 1) {
            viewHolder.examNameTv.setText(ResourcesUtils.getString(R.string.home_task_exam));
        } else {
            viewHolder.examNameTv.setText(ResourcesUtils.getString(R.string.map_stage_exam, examInfo.getExamName()));
        }

        // 设置考试达标条件
        viewHolder.examScoreConditionTv.setText(">=" + examInfo.getExamPassScore());

        // 设置考试达标情况
        viewHolder.myExamScoreTv.setText(String.valueOf(examInfo.getExamScore()));


    }


    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.examNameTv = (TextView) convertView.findViewById(R.id.map_stage_user_progress_exam_name);
        viewHolder.examScoreConditionTv = (TextView) convertView.findViewById(R.id.map_stage_user_progress_exam_score_condition_tv);
        viewHolder.myExamScoreTv = (TextView) convertView.findViewById(R.id.map_stage_user_progress_my_exam_score_tv);

        return viewHolder;
    }

    private class ViewHolder {
        TextView examNameTv;//考试名称
        TextView examScoreConditionTv;//考试达标条件
        TextView myExamScoreTv;//考试达标情况
    }
}
