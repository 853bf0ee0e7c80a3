/*
 * Shows the novice task list in a RecyclerView. addData replaces the whole list and redraws. Each
 * row shows a task's description and coin reward, plus a button whose selected state mirrors the
 * task's completion status. Selected shows the finished text; unselected shows the go text.
 * Tapping an unfinished task, with its reward label non-empty and not as a fast double click,
 * hands the task to NoviceTaskUtil.accomplishNoviceTask.
 */
package com.galmetra.android.defaults.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表适配器
 *
 */
public class MeMyTaskAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is only ever cleared and refilled, so getItemCount never meets a null list.
     */
    private List<NoviceTask> mData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_novice_task_item, parent, false);
        return new NoviceTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoviceTaskViewHolder) {
            ((NoviceTaskViewHolder)holder).bind(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addData(List<NoviceTask> dataList) {
        // Replaces the list rather than appending to it; passing a null list makes addAll throw.
        mData.clear();
        mData.addAll(dataList);

        notifyDataSetChanged();
    }

    public static class NoviceTaskViewHolder extends RecyclerView.ViewHolder {

        private TextView novice_task_content;
        private TextView novice_task_award;
        private TextView novice_task_goto;

        public NoviceTaskViewHolder(View itemView) {
            super(itemView);

            novice_task_content = (TextView) itemView.findViewById(R.id.novice_task_content);
            novice_task_award = (TextView) itemView.findViewById(R.id.novice_task_award);
            novice_task_goto = (TextView) itemView.findViewById(R.id.novice_task_goto);
        }

        public void bind(final NoviceTask detail) {
            // A null task returns without touching the views.
            if (detail == null) {
                return;
            }

            novice_task_content.setText(detail.getTaskDescription());
            novice_task_award.setText(ResourcesUtils.getString(R.string.novice_award_count, detail.getTaskCoin()));

            // A null status counts as not finished. The selected flag set here is what both the
            // label and the click handler read.
            novice_task_goto.setSelected(detail.getAccountTaskStatus() != null ? detail.getAccountTaskStatus() : false);
            novice_task_goto.setText(novice_task_goto.isSelected() ? ResourcesUtils.getString(R.string.novice_finish) : ResourcesUtils.getString(R.string.novice_go));
            // The listener is replaced on every bind, so a recycled holder acts on the task it
            // currently shows.
            novice_task_goto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TbcFastClickUtil.isFastDoubleClick()) {
                        // 已完成的任务不再处理
                        if (!novice_task_goto.isSelected()) {
                            // The reward label comes from the novice_award_count string, and the
                            // task is only submitted when that text is non-empty.
                            String countStr = novice_task_award.getText().toString();
                            if (!StringUtils.isEmpty(countStr)) {
                                NoviceTaskUtil.accomplishNoviceTask(itemView.getContext(), detail);
                            }
                        }
                    }
                }
            });
        }
    }
}
