/*
 * Drives an expandable list of course chapters: each top-level item in the list is a group row,
 * and the items returned by its getChildren form the child rows under it. getGroupView and
 * getChildView inflate a row once, keep its views in a holder stored as the tag, and refill that
 * holder on every bind. One child at a time is highlighted, tracked by a pair of group and child
 * indexes. Tapping a child row stores that pair, redraws the list so the old highlight clears,
 * then passes the child item to the registered listener. For a fixed set of course standard
 * values, group header layouts are hidden.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.widget.ChildListView;

import java.util.List;

public class ElsChapterExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Null until setItems or updateData is called; getGroupCount reports zero groups while it is
     * null.
     */
    private List<ElsCourseChapterItem> items;

    private OnScoItemClickListener mOnScoItemClickListener;
    private Fragment mFragment;
    /**
     * Compared against a fixed set of string literals in setGroupItemComponents to decide whether
     * group header layouts are shown.
     */
    private String courseStandard;//课程标准
    /**
     * Both -1 means no child is selected; a child is highlighted only when both values match its
     * positions, so setSelected updates them together.
     */
    private int mCurrentSelectGroupPosition = -1, mCurrentSelectChildPosition = -1;// 当前选中的孩子的位置

    public ElsChapterExpandableListAdapter(String courseStandard, Fragment fragment) {
        this.courseStandard = courseStandard;
        this.mFragment = fragment;
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    /**
     * Unlike updateData, this swaps the list without calling notifyDataSetChanged, so the list
     * view does not redraw until some other refresh happens.
     */
    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    /**
     * 更新数据
     *
     * @param items 需要更新的数据
     */
    public void updateData(final List<ElsCourseChapterItem> items) {
        this.items = items;
        // 刷新
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry, or a group whose children list is null, counts as having zero
        // children.
        ElsCourseChapterItem groupItem = items.get(groupPosition);
        int childCount = groupItem != null && groupItem.getChildren() != null
                ? groupItem.getChildren().size() : 0;
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the index inside the group, so child 0 of every group has id 0;
        // hasStableIds returning false tells the list not to depend on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemViewHolder holder = null;
        // Only a new row is inflated and given a holder through its tag; a recycled row reuses the
        // holder, so every field must be reset in setGroupItemComponents.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.els_chapter_expandable_parent_item, parent, false);
            holder = initGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemViewHolder) convertView.getTag();
        }

        setGroupItemComponents(holder, groupPosition);

        return convertView;
    }

    /**
     * 设置具体值
     *
     * @param holder
     * @param groupPosition
     */
    private void setGroupItemComponents(GroupItemViewHolder holder, final int groupPosition) {
        final ElsCourseChapterItem parentCourseChapterItem = items.get(groupPosition);
        // 只有一个章节的时候，不显示章节标号
        if (items.size() == 1) {
            holder.chapterNumber.setVisibility(View.GONE);
        } else {
            holder.chapterNumber.setText((groupPosition + 1) + "、");
        }
        holder.chapterName.setText(parentCourseChapterItem.getResourceTitle());

        // 隐藏章节分隔线
        holder.els_expandable_parent_chapter_line.setVisibility(View.GONE);

        //课程详情中目录过滤
        if ("ONESCREEN".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)
                || "SCORM12".equals(courseStandard)
                || "SCORM14".equals(
                courseStandard)
                || "AUDIOCOURSE".equals(courseStandard)
                ) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.els_chapter_expandable_child_item, null);
            holder = initChildreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildItemViewHolder) convertView.getTag();
        }

        setChildItemComponents(holder, groupPosition, childPosition, isLastChild);
        return convertView;
    }

    /**
     * 设置item 布局的值
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void setChildItemComponents(ChildItemViewHolder holder, final int groupPosition, final int childPosition,
                                        boolean isLastChild) {
        ElsCourseChapterItem parentCourseChapterItem = items.get(groupPosition);
        List<ElsCourseChapterItem> childCourseItems = parentCourseChapterItem.getChildren();
        // item and courseChapterItem hold the same child; item is captured by the click listener
        // below.
        final ElsCourseChapterItem item = childCourseItems.get(childPosition);
        final ElsCourseChapterItem courseChapterItem = childCourseItems.get(childPosition);

        // A lone child gets no number; otherwise both indexes are shown 1-based, so group 1, child
        // 0 reads "2.1、".
        if (childCourseItems.size() == 1) {
            holder.scoNumber.setVisibility(View.GONE);
        } else {
            holder.scoNumber.setVisibility(View.VISIBLE);
            holder.scoNumber.setText((groupPosition + 1) + "." + (childPosition + 1) + "、");
        }
        holder.scoName.setText(courseChapterItem.getResourceTitle());

        // 判断当前选中的子条目
        if (mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition) {
            holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {
            holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
        }

        // 课程的完成状况
        if ("COMPLETED".equals(courseChapterItem.getFinishStatus())) {
            holder.childChapterStatus.setVisibility(View.VISIBLE);
            holder.childChapterStatus.setBackground(mFragment.getResources().
                    getDrawable(R.drawable.els_ok));
        } else {
            holder.childChapterStatus.setVisibility(View.GONE);
        }

        // Draws the separator under the last child of every group except the final group, so no
        // line appears at the bottom of the list.
        if (isLastChild && groupPosition != items.size() - 1) {
            holder.childChapterLine.setVisibility(View.VISIBLE);
        } else {
            holder.childChapterLine.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that it captures the positions of the row's
        // current data, not of an earlier use of a recycled view.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a registered listener a tap does nothing, and the selection does not
                // change either.
                if (mOnScoItemClickListener != null) {
                    setSelected(childPosition, groupPosition);
                    // Redraws every visible child so that the previously highlighted row returns
                    // to the normal text color.
                    notifyDataSetChanged();
                    mOnScoItemClickListener.onScoClick(item);
                }
            }
        });
    }

    /**
     * The arguments are child first, then group. This does not refresh the list, so callers that
     * preselect a child must call notifyDataSetChanged or updateData afterwards.
     */
    public void setSelected(int childPosition, int groupPosition) {
        mCurrentSelectChildPosition = childPosition;
        mCurrentSelectGroupPosition = groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupItemViewHolder {
        TextView chapterName;

        TextView chapterNumber;

        ImageView chapterStatus;

        LinearLayout itemLayout;

        View els_expandable_parent_chapter_line;
    }

    /**
     * Looks up each view once per inflated group row, so recycled rows skip the findViewById
     * calls.
     */
    private GroupItemViewHolder initGroupViewHolder(View convertView) {
        GroupItemViewHolder holder = new GroupItemViewHolder();
        holder.chapterNumber = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_number);
        holder.chapterName = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_name);
        holder.chapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_parent_chapter_status);
        holder.els_expandable_parent_chapter_line = convertView.findViewById(R.id.els_expandable_parent_chapter_line);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_chapter_expandable_parent_item_layout);
        return holder;
    }

    private static class ChildItemViewHolder {
        TextView scoName;

        TextView scoNumber;

        ImageView childChapterStatus;

        View childChapterLine;

        ChildListView child_child_list_view;

        LinearLayout itemLayout;
    }

    /**
     * Same one-time lookup for child rows; the holder is stored as the row's tag by getChildView.
     */
    private ChildItemViewHolder initChildreViewHolder(View convertView) {
        ChildItemViewHolder holder = new ChildItemViewHolder();
        holder.scoNumber = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_number);
        holder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
        holder.childChapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_status);
        holder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
        holder.child_child_list_view = (ChildListView) convertView.findViewById(R.id.child_child_list_view);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.els_expandable_child_chapter_layout);
        return holder;
    }

    public void setOnScoItemClickListener(OnScoItemClickListener onScoItemClickListener) {
        mOnScoItemClickListener = onScoItemClickListener;
    }

    /**
     * Receives the child item whose row was tapped, after the adapter has already recorded and
     * drawn it as selected.
     */
    public interface OnScoItemClickListener {

        void onScoClick(ElsCourseChapterItem scoItem);
    }

}
