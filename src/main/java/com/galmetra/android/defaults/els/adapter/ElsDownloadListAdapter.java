/*
 * Binds a list of course chapters to a two-level expandable list, where each chapter is a group
 * row and the entries of its getChildren() list are child rows. getGroupView and getChildView
 * either inflate a layout or reuse a recycled view, keep the looked-up child views in a holder
 * stored in the view's tag, and then fill them from the item at that position. setDownloadStatus
 * and setSelected change the child items in place and then call notifyDataSetChanged so that
 * visible rows are rebound. A tap on a child row goes to the registered OnScoItemClickListener
 * only when the item has a video URL and is not in the downloaded state.
 */
package com.galmetra.android.defaults.els.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ElsDownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list is stored by reference and getItems returns the same object, so changes
     * made by the status and selection methods are visible to whoever supplied the list.
     */
    private List<ElsCourseChapterItem> items;
    private OnScoItemClickListener mOnScoItemClickListener;
    private Activity mActivity;

    public ElsDownloadListAdapter(List<ElsCourseChapterItem> items, Activity activity) {
        this.items = items;
        mActivity = activity;
    }

    /**
     * Searches every group's children by resource id and updates all matches, so duplicate ids all
     * change together. A redraw is requested even when nothing matched. scoId must be non-null
     * because equals is called on it, and every group needs a non-null children list.
     */
    public void setDownloadStatus(String scoId, byte downloadStatus) {
        for (int i = 0; i < items.size(); i++) {
            ElsCourseChapterItem chapterItem = items.get(i);
            List<ElsCourseChapterItem> scoList = chapterItem.getChildren();

            for (int j = 0; j < scoList.size(); j++) {
                ElsCourseChapterItem scoItem = scoList.get(j);
                if (scoId.equals(scoItem.getResourceId())) {
                    scoItem.setDownloadStatus(downloadStatus);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    /**
     * Only swaps the reference and requests no redraw, so the list view shows the new data at its
     * next refresh.
     */
    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list view renders empty rather than failing.
        return null != items ?
                items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ElsCourseChapterItem elsCourseChapterItem = items.get(groupPosition);
        // A null chapter or a null children list counts as zero children.
        return null != elsCourseChapterItem && null != elsCourseChapterItem.getChildren() ?
                elsCourseChapterItem.getChildren().size() : 0;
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
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so the same id appears in several groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private static class GroupItemViewHolder {
        TextView chapterName;
        View els_expandable_parent_chapter_line;
    }

    private static class ChildItemViewHolder {
        TextView scoName;
        ImageView downloadIcon;
        View childChapterLine;
        RelativeLayout itemLayout;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupItemViewHolder viewHolder = null;
        // A recycled view already carries its holder in the tag, so findViewById runs only once
        // per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_downloaded_chapter_expandable_parent_item, parent, false);
            viewHolder = initGroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupItemViewHolder) convertView.getTag();
        }

        setGroupItemComponents(viewHolder, groupPosition);

        return convertView;
    }

    private void setGroupItemComponents(GroupItemViewHolder viewHolder, int groupPosition) {
        ElsCourseChapterItem chapterItem = items.get(groupPosition);
        viewHolder.chapterName.setText(chapterItem.getResourceTitle());
        // The divider in the group layout is hidden on every chapter row. Child rows draw their
        // own separator instead.
        viewHolder.els_expandable_parent_chapter_line.setVisibility(View.GONE);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_downloaded_chapter_expandable_child_item, null);
            viewHolder = initChildreViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildItemViewHolder) convertView.getTag();
        }
        setChildItemComponents(viewHolder, groupPosition, childPosition, isLastChild);
        return convertView;

    }

    private void setChildItemComponents(ChildItemViewHolder viewHolder, int groupPosition,
                                        final int childPosition, boolean isLastChild) {

        ElsCourseChapterItem parentChildren = items.get(groupPosition);
        List<ElsCourseChapterItem> scos = parentChildren.getChildren();
        final ElsCourseChapterItem chapterItem = scos.get(childPosition);
        final ElsScoInfo scoInfo = chapterItem.getScoInfo();

        // This is captured as final so the click listener can check it. It is an empty string when
        // there is no video, and such rows also get the hint text colour.
        final String videoUrl;
        viewHolder.scoName.setText(chapterItem.getResourceTitle());

        if (null != scoInfo && StringUtils.isNotEmpty(scoInfo.getVideoUrl())) {
            videoUrl = scoInfo.getVideoUrl();
            viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        } else {
            videoUrl = "";
            viewHolder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        }

        // Status 0 hides the icon, -3 shows the success drawable, and any other value, for example
        // 1, shows the downloading drawable.
        if (chapterItem.getDownloadStatus() == 0) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            if (-3 == chapterItem.getDownloadStatus()) {
                viewHolder.downloadIcon.setImageResource(R.drawable.els_download_success);
            } else {
                viewHolder.downloadIcon.setImageResource(R.drawable.els_downloading);
            }
        }

        // The separator goes under the last child of every group except the final group. With 3
        // groups, it appears under the last children of groups 0 and 1 but not group 2.
        if (isLastChild && groupPosition != items.size() - 1) {
            viewHolder.childChapterLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.childChapterLine.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and replaces the one from the row's previous item. It
        // reads the listener field and the item's download status when the tap happens, so changes
        // made after binding are taken into account.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnScoItemClickListener != null) {
                    if (StringUtils.isNotEmpty(videoUrl) && -3 != chapterItem.getDownloadStatus()) {
                        mOnScoItemClickListener.onScoClick(scoInfo.getVideoUrl(), scoInfo);
                    }
                }
            }
        });

    }

    /**
     * Note the argument order: child first, then group. Exactly one child, the one at those
     * positions, is marked selected and all others are cleared. Positions that match nothing leave
     * every child unselected.
     */
    public void setSelected(int childPosition, int groupPosition) {
        for (int i = 0; i < items.size(); i++) {
            ElsCourseChapterItem chapterItem = items.get(i);
            List<ElsCourseChapterItem> scoList = chapterItem.getChildren();

            for (int j = 0; j < scoList.size(); j++) {
                ElsCourseChapterItem scoItem = scoList.get(j);
                if (i == groupPosition && j == childPosition) {
                    scoItem.setSelected(true);
                } else {
                    scoItem.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The layout ids must exist in the group layout, because the holder keeps whatever
     * findViewById returns.
     */
    private GroupItemViewHolder initGroupViewHolder(View convertView) {
        GroupItemViewHolder viewHolder = new GroupItemViewHolder();
        viewHolder.chapterName = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_name);
        viewHolder.els_expandable_parent_chapter_line = convertView.findViewById(R.id.els_expandable_parent_chapter_line);
        return viewHolder;
    }

    /**
     * itemLayout is cast to RelativeLayout, so the view with that id in the child layout must be
     * one.
     */
    private ChildItemViewHolder initChildreViewHolder(View convertView) {
        ChildItemViewHolder viewHolder = new ChildItemViewHolder();
        viewHolder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
        viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.els_download_iv);
        viewHolder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
        viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.els_download_ll);
        return viewHolder;
    }

    public void setOnScoItemClickListener(OnScoItemClickListener onScoItemClickListener) {
        this.mOnScoItemClickListener = onScoItemClickListener;
    }

    /**
     * Receives the video URL of the tapped row together with its sco info.
     */
    public interface OnScoItemClickListener {
        void onScoClick(String vedio, ElsScoInfo scoInfo);
    }
}
