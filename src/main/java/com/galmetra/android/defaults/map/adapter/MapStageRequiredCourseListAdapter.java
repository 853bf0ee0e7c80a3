/*
 * Lists a stage's required courses and decides for each row whether the course shows as finished,
 * open or locked. updateData stores the courses together with two flags, forced order and overdue
 * time, then triggers a redraw. getView recycles rows through a ViewHolder, and setItemView writes
 * each course's lock state into the RmCourseInfo itself. The click listener reads that stored
 * state at tap time, so a row acts on the lock computed when it was last drawn.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.domain.RmCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

/**
 * 地图动态模块阶段必修课程列表适配器
 */
public class MapStageRequiredCourseListAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference, and setItemView calls setLock on its elements, so
     * drawing changes the caller's course objects.
     */
    private List<RmCourseInfo> mCourseList;
    private boolean mForceOrder;
    private boolean mOverForceTime;

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造函数
     */
    public MapStageRequiredCourseListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The flags are set before notifyDataSetChanged so the redraw it triggers already uses them.
     */
    public void updateData(List<RmCourseInfo> courseList, boolean forceOrder, boolean overForceTime) {
        mForceOrder = forceOrder;
        mOverForceTime = overForceTime;
        mCourseList = courseList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mCourseList != null ? mCourseList.size() : 0);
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
        if (convertView == null) {
            // 获取新的view布局
            convertView = mInflater.inflate(R.layout.els_chapter_expandable_child_item, parent, false);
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
        final RmCourseInfo rmCourseInfo = mCourseList.get(position);
        viewHolder.scoName.setText(rmCourseInfo.getCourseName());

        // The first course is unlocked even when forceOrder is set.
        if (position == 0) { // 没有上一节
            if (rmCourseInfo.isFinish()) {
                viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
                viewHolder.childChapterStatus.setBackgroundResource(R.drawable.els_ok);
            } else {
                viewHolder.childChapterStatus.setVisibility(View.GONE);
            }
            rmCourseInfo.setLock(false);
        } else {
            // The lock check derives the previous row's lock from the finish state of all earlier
            // courses, so it does not depend on the order in which rows are drawn.
            RmCourseInfo preCourseItem = mCourseList.get(position - 1);
            // Under forceOrder a row is locked when any earlier course is unfinished. Example with
            // finish states [true, false, true]: row 1 is open, and row 2 is locked by row 1. With
            // [false, true, true], row 2 is locked too, because hasUnfinishedBefore(1) finds row 0
            // unfinished.
            if (mForceOrder && (!preCourseItem.isFinish() || hasUnfinishedBefore(position - 1))) {  // 上一节没有完成学习
                viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
                viewHolder.childChapterStatus.setBackgroundResource(R.drawable.els_lock);
                rmCourseInfo.setLock(true);
            } else {
                if (rmCourseInfo.isFinish()) {
                    viewHolder.childChapterStatus.setVisibility(View.VISIBLE);
                    viewHolder.childChapterStatus.setBackgroundResource(R.drawable.els_ok);
                } else {
                    viewHolder.childChapterStatus.setVisibility(View.GONE);
                }
                rmCourseInfo.setLock(false);
            }
        }

        // The chapter connector line is hidden on every row of this list.
        viewHolder.childChapterLine.setVisibility(View.GONE);

        // A new listener is attached on each bind, so a recycled row acts on the course it shows
        // now and not on the one it showed before.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rapid repeated taps are ignored, and so are taps while no listener is set. An
                // overdue unfinished course reports onExpiredItemClicked even when locked.
                // Otherwise only unlocked courses open, and tapping a locked one does nothing.
                if (!TbcFastClickUtil.isFastDoubleClick() && mOnItemClickListener != null) {
                    if (mOverForceTime && !rmCourseInfo.isFinish()) {
                        mOnItemClickListener.onExpiredItemClicked();
                    } else if (!rmCourseInfo.isLock()) {
                        mOnItemClickListener.onItemClicked(rmCourseInfo.getCourseId());
                    }
                }
            }
        });
    }

    /**
     * Scans indices 0 to position - 1 and stops at the first unfinished course; for position 0 the
     * loop does not run and the method returns false.
     */
    private boolean hasUnfinishedBefore(int position) {
        for (int i = 0; i < position; i++) {
            if (!mCourseList.get(i).isFinish()) {
                return true;
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
        viewHolder.childChapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_status);
        viewHolder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
        viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_expandable_child_chapter_layout);

        return viewHolder;
    }

    private class ViewHolder {
        TextView scoName;//课程名称
        ImageView childChapterStatus;//课程状态图标
        View childChapterLine;//竖线
        LinearLayout itemLayout;
    }

    public interface OnItemClickListener {
        void onItemClicked(String courseId);

        void onExpiredItemClicked();
    }
}
