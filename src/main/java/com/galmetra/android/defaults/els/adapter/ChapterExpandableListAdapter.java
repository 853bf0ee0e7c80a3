/*
 * Binds a two-level list of course chapter items to an expandable list. Each group row is a
 * chapter, and each child row is a section that embeds a ChildListView for the section's own
 * children. Row colors and status icons come from status strings compared with "COMPLETED", from
 * the course standard, and from each item's selected flag. Tapping an item in an embedded list
 * marks it selected, clears the previously remembered index and passes the item's resource id and
 * launch value to the detail activity's getScoId. Callers share the item list through getItems and
 * setItems.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.presenter.ElsCourseChapterPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.widget.ChildListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ChapterExpandableListAdapter extends BaseExpandableListAdapter{
    
    /**
     * Group rows; each group's getChildren() supplies the section rows, and each section's
     * getChildren() feeds its embedded list. Only getGroupCount tolerates a null list; the other
     * accessors index into it directly.
     */
    List<ElsCourseChapterItem> items;
    Fragment mFragment;
    /**
     * Receives the resource id and launch value of the third-level item the user taps.
     */
    ElsDetailActivity callBack;
    private ElsCourseChapterPresenter mPresneter;
    /**
     * Compared with "MOBILEMICROCOURSE" through equals in getGroupView, so it must be non-null
     * before any group row is drawn.
     */
    private String mCourseStandard;
    /**
     * When true, the end of getGroupView overrides the group status icon's visibility regardless
     * of chapter status.
     */
    private boolean isCourseStudyFinish;
    public ChapterExpandableListAdapter(List<ElsCourseChapterItem> items,Fragment fragment, ElsDetailActivity callBack,
            ElsCourseChapterPresenter elsCourseChapterPresenter, String courseStandard, boolean isCourseStudyFinish){
        this.items = items;
        this.mFragment = fragment;
        this.callBack = callBack;
        this.mPresneter=elsCourseChapterPresenter;
        this.mCourseStandard = courseStandard;
        this.isCourseStudyFinish=isCourseStudyFinish;
    }

    public List<ElsCourseChapterItem> getItems() {
        return items;
    }

    public void setItems(List<ElsCourseChapterItem> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        // A null list and an empty list both report zero groups.
        if(items != null && items.size() != 0){
            return items.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose children are null reports zero rows, so it has nothing to expand.
        if(items.get(groupPosition).getChildren() != null){
            return items.get(groupPosition).getChildren().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the chapter's children are non-null, which holds whenever getChildrenCount
        // returned more than zero for this group.
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its group; hasStableIds
        // returning false keeps the list from relying on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemViewHolder groupItemViewHolder = null;
        // View holder pattern: a recycled row keeps its looked-up views in the tag, so
        // findViewById runs only once per inflated row.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_chapter_expandable_parent_item,
                    parent,false);
            
            groupItemViewHolder = new GroupItemViewHolder();
            groupItemViewHolder.chapterNumber = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_number);
            groupItemViewHolder.chapterName = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_name);
            groupItemViewHolder.chapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_parent_chapter_status);
            groupItemViewHolder.chapterLine = (View) convertView.findViewById(R.id.els_expandable_parent_chapter_line);
            convertView.setTag(groupItemViewHolder);
        }else{
            groupItemViewHolder = (GroupItemViewHolder) convertView.getTag();
        }
        
      
        
        // Micro courses number chapters from one, so groupPosition 2 shows "3、"; other standards
        // hide the number entirely.
        if(mCourseStandard.equals("MOBILEMICROCOURSE")){
            groupItemViewHolder.chapterNumber.setText(String.valueOf(groupPosition+1)+ "、");
        }else{
            groupItemViewHolder.chapterNumber.setVisibility(View.GONE);
        }
   
        groupItemViewHolder.chapterName.setText(items.get(groupPosition).getResourceTitle());

        // Divider rule: the last chapter never gets one. Other chapters show it only when they
        // have no sections, because otherwise the last section row draws the line instead.
        if(groupPosition==items.size()-1)
        {
            groupItemViewHolder.chapterLine.setVisibility(View.GONE);
        }else
        {
            if(ListUtil.isEmptyList(items.get(groupPosition).getChildren())){
                groupItemViewHolder.chapterLine.setVisibility(View.VISIBLE);
            }else{

                groupItemViewHolder.chapterLine.setVisibility(View.GONE);
            }
            
        }
        
        final String chapterStatus = items.get(groupPosition).getFinishStatus();
        //微课
        boolean canStudy = items.get(groupPosition).getCanStudy();
        // Micro courses use the completed status, while other standards use the finish status read
        // above.
        String complete=items.get(groupPosition).getCompletedStatus();
        if(mCourseStandard.equals("MOBILEMICROCOURSE")){
            // A chapter that cannot be studied shows the lock icon. A studyable one shows the OK
            // icon in the praise color when "COMPLETED", and otherwise the arrow icon in grey.
            if(canStudy){
                if(StringUtils.isNotEmpty(complete) && complete.equals("COMPLETED")){
                    groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                    groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                    groupItemViewHolder.chapterStatus.setVisibility(View.VISIBLE);
                    groupItemViewHolder.chapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
                }else{
                    groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                    groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                    groupItemViewHolder.chapterStatus.setVisibility(View.VISIBLE);
                    groupItemViewHolder.chapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_micro_right));
                }           	
            }else{
                groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                groupItemViewHolder.chapterStatus.setVisibility(View.VISIBLE);
                groupItemViewHolder.chapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_lock));
            }
         }else{
        // A null, empty or non-"COMPLETED" status leaves the icon INVISIBLE, keeping its space so
        // titles stay aligned with completed rows.
        if(StringUtils.isNotEmpty(chapterStatus)){
            if(chapterStatus.equals("COMPLETED")){
                groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                groupItemViewHolder.chapterStatus.setVisibility(View.VISIBLE);
                groupItemViewHolder.chapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
            }else{
                groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                groupItemViewHolder.chapterStatus.setVisibility(View.INVISIBLE);
            }
        }else{
            groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
            groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
            groupItemViewHolder.chapterStatus.setVisibility(View.INVISIBLE);
        }}
        
            // Runs after the status coloring, so the theme color of a selected chapter replaces
            // the praise or grey color chosen above.
            if(items.get(groupPosition).isSelected()){
            	groupItemViewHolder.chapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
                groupItemViewHolder.chapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
            }
        
        // Applied last, so for a finished course micro rows always show their status icon and
        // other rows always hide it, even completed ones.
        if(isCourseStudyFinish)
        {
        	if(mCourseStandard.equals("MOBILEMICROCOURSE")){
        		groupItemViewHolder.chapterStatus.setVisibility(View.VISIBLE);
        	}else{
        	      groupItemViewHolder.chapterStatus.setVisibility(View.INVISIBLE);
        	}
        }
        return convertView;
    }
    
    /**
     * Shared by every child row's listener, so the debounce is adapter-wide. With an accepted tap
     * at 10000 ms, a tap at 11500 ms is ignored (1500 < 2000) and one at 12100 ms is accepted.
     * Only accepted taps update it.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Index of the last selected third-level item, or -1 before any selection. It is a single
     * value for the whole adapter, not one per section.
     */
    private int endPostion=-1;
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
            View convertView, ViewGroup parent) {
        ChildItemViewHolder childItemViewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_chapter_expandable_child_item, 
                    null);
            
            childItemViewHolder = new ChildItemViewHolder();
            childItemViewHolder.childChapterNumber = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_number);
            childItemViewHolder.childChapterName= (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
            childItemViewHolder.childChapterStatus = (ImageView) convertView.findViewById(R.id.els_expandable_child_chapter_status);
            childItemViewHolder.childChapterLine = (View) convertView.findViewById(R.id.els_expandable_child_chapter_line);
            childItemViewHolder.child_child_list_view = (ChildListView) convertView.findViewById(R.id.child_child_list_view);
            convertView.setTag(childItemViewHolder);
        }else{
            childItemViewHolder = (ChildItemViewHolder) convertView.getTag();
        }
        
        // Only the last section of a non-last chapter draws the divider. For example, with three
        // chapters, the last section of chapter 1 shows it and the sections of chapter 3 do not.
        if(isLastChild){
		    if(groupPosition==items.size()-1)
		    {
		        childItemViewHolder.childChapterLine.setVisibility(View.GONE);
		    }else
		    {
		    	childItemViewHolder.childChapterLine.setVisibility(View.VISIBLE);
		    }
        }else
        {
        	childItemViewHolder.childChapterLine.setVisibility(View.GONE);
        }
        
        // Numbers combine both positions: groupPosition 1 and childPosition 2 display "2.3、".
        childItemViewHolder.childChapterNumber.setText((groupPosition + 1)+ "." + (childPosition+1)+ "、");
     
        childItemViewHolder.childChapterName.setText(items.get(groupPosition).getChildren().get(childPosition)
                .getResourceTitle());
        
        final String chapterStatus = items.get(groupPosition).getChildren().get(childPosition).getFinishStatus();
        final String groupChapterStatus = items.get(groupPosition).getFinishStatus();
        // Passed to the embedded list and set true only when this section's own status is
        // "COMPLETED".
        boolean isSuccess = false;
        
        if(StringUtils.isNotEmpty(chapterStatus)){
            if(chapterStatus.equals("COMPLETED")){
            	isSuccess = true;
                childItemViewHolder.childChapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                childItemViewHolder.childChapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.praise_item));
                childItemViewHolder.childChapterStatus.setVisibility(View.VISIBLE);
                childItemViewHolder.childChapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
            }else{
	                childItemViewHolder.childChapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
	                childItemViewHolder.childChapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
	                childItemViewHolder.childChapterStatus.setVisibility(View.INVISIBLE);
            }
            // A completed chapter hides its sections' status icons, though their praise-colored
            // text stays. This happens only inside the non-empty status branch.
            if(StringUtils.isNotEmpty(groupChapterStatus) && groupChapterStatus.equals("COMPLETED")){
                childItemViewHolder.childChapterStatus.setVisibility(View.INVISIBLE);
            }
        }else{
            childItemViewHolder.childChapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
            childItemViewHolder.childChapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
            // With no status at all the icon is GONE and frees its space, unlike the INVISIBLE
            // used for unfinished sections.
            childItemViewHolder.childChapterStatus.setVisibility(View.GONE);
        }
        
        // Selected sections take the theme color, overriding the status color set just above.
        if(items.get(groupPosition).getChildren().get(childPosition).isSelected()){
            childItemViewHolder.childChapterNumber.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
            childItemViewHolder.childChapterName.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
        }
        // Rebinds the embedded list with this section's children on every call, since a recycled
        // row may have shown a different section.
        childItemViewHolder.child_child_list_view.setDatas(items.get(groupPosition).getChildren().get(childPosition).getChildren(),isSuccess);
   
        // A new listener is created on each bind, capturing this row's group and child positions
        // and replacing the one left by the row's previous use.
        childItemViewHolder.child_child_list_view.setOnItemClickListener(new ChildListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps within MIN_CLICK_DELAY_TIME of the last accepted tap are dropped before any
                // recoloring or selection change.
                if(System.currentTimeMillis() - lastClickTime<MIN_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = System.currentTimeMillis();

				// Recolors the tapped row at once so it highlights without waiting for the list to
				// redraw.
				TextView cnameTx = (TextView) v.findViewById(R.id.els_expandable_child_chapter_name);
				cnameTx.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
				TextView cnumberTx=(TextView) v.findViewById(R.id.els_expandable_child_chapter_number);
				cnumberTx.setTextColor(MainApplication.getContext().getResources().getColor(R.color.themeColor));
				ImageView statusImage=(ImageView) v.findViewById(R.id.els_expandable_child_chapter_status);

                ElsCourseChapterItem elsCourseChapterItem = items.get(groupPosition).getChildren().get(childPosition);
                List<ElsCourseChapterItem> list = elsCourseChapterItem.getChildren();
                // An empty or null item list does nothing here, but the tap has already been
                // counted for the debounce.
                if (ListUtil.isNotEmptyList(list))
                {
                    // Clears the flag at the remembered index in this section's list, and only if
                    // that index is within its size. With endPostion 4 and a three-item list,
                    // nothing is cleared.
                    if(endPostion!=-1 && endPostion<list.size())
                    {
                        list.get(endPostion).setSelected(false);
                    }
                    list.get(position).setSelected(true);
                    endPostion=position;
                    // Passes the tapped item's resource id and launch value to the activity after
                    // updating the selection flags.
                    callBack.getScoId(list.get(position).getResourceId(),list.get(position).getLaunch());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets section rows receive selection and clicks from the expandable list.
        return true;
    }

    /**
     * Caches a chapter row's number, title, status icon and divider for reuse.
     */
    private static class GroupItemViewHolder{
        TextView chapterNumber;
        TextView chapterName;
        ImageView chapterStatus;
        View chapterLine;
    }
    
    /**
     * Caches a section row's views, including the embedded list for its third-level items.
     */
    private static class ChildItemViewHolder{
        View childChapterLine;
        TextView childChapterNumber;
        TextView childChapterName;
        ImageView childChapterStatus;
        ChildListView  child_child_list_view;
    }
}
