/*
 * Adapter for recent subjects followed by one trailing "read more" cell. The constructor and
 * updateData both append an empty CourseSubjectInfo, and getItemViewType treats the last position
 * as that cell. Subject cells show a cover and name and open the subject's detail page in
 * AppWebViewActivity, while the trailing cell opens the subject module's main page. Both links
 * come from the "els_subject_manage" module and are tagged with the "STUDY" source.
 */
package com.galmetra.android.defaults.study.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近专题，末尾附加“查看更多”项
 */
public class StudyLatestSubjectlListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The trailing entry is appended to the list that was passed in, so the caller's own list
     * grows by one.
     */
    private List<CourseSubjectInfo> mLatestSubjectList;
    private Fragment mFragment;
    /**
     * View type ids: getItemViewType returns one of these and onCreateViewHolder switches on it.
     */
    private final int SUBJECT_TYPE  = 0;
    private final int READMORE_TYPE = 1;

    public StudyLatestSubjectlListAdapter(List<CourseSubjectInfo> subjectInfoList, Fragment fragment){
        this.mFragment = fragment;
        if (subjectInfoList == null) {
            mLatestSubjectList = new ArrayList<>();
        } else {
            mLatestSubjectList = subjectInfoList;
        }
        // The append happens after the null check, so even a null or empty input yields one row,
        // the read-more cell.
        mLatestSubjectList.add(mLatestSubjectList.size(), getReadMoreItem());
    }

    /**
     * Blank entry that only marks the trailing position; the read-more binding never reads its
     * fields.
     */
    private CourseSubjectInfo getReadMoreItem(){
    	CourseSubjectInfo courseSubjectInfo = new CourseSubjectInfo();
        return courseSubjectInfo;
    }

    /**
     * Replaces the list and appends a new trailing entry, so a three-subject list becomes four
     * rows with position 3 as read more. The given list must be non-null.
     */
    public void updateData(List<CourseSubjectInfo> latestCourseList) {
        mLatestSubjectList = latestCourseList;
        mLatestSubjectList.add(mLatestSubjectList.size(), getReadMoreItem());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        // Only the last position is read more: with 4 entries, position 3 is READMORE_TYPE and
        // positions 0 to 2 are SUBJECT_TYPE.
        return position == mLatestSubjectList.size()-1 ? READMORE_TYPE : SUBJECT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than SUBJECT_TYPE gets the read-more layout.
        if (viewType == SUBJECT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_latest_subject_item, null);
            holder = new StudyLatestSubjectlListAdapter.SubjectViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_latest_subject_readmore_item, null);
            holder = new StudyLatestSubjectlListAdapter.ReadMoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {

        return mLatestSubjectList == null ? 0 : mLatestSubjectList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class rather than the position, since each view type was built
        // with its own holder class.
        if(holder instanceof SubjectViewHolder){
        	final CourseSubjectInfo subjectInfo = mLatestSubjectList.get(position);
            ImageLoader.setImageView(((SubjectViewHolder) holder).cover, subjectInfo.getCoverImgSmallUrl(), R.drawable.study_latest_subject_default_cover,mFragment);
            ((SubjectViewHolder) holder).name.setText(subjectInfo.getSubjectName());
            ((SubjectViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mFragment.getActivity(), AppWebViewActivity.class);
                    // The title comes from getAppDefaultName with a null fallback name, while the
                    // read-more path reads the name from MobileAppLocalDataSource.
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    // The detail link is built from the subject id and then tagged with "STUDY".
                    String url = MobileAppUtil.getModelDetailLink("els_subject_manage", subjectInfo.getSubjectId());
                    url = LinkUtil.getFormatLink(url, "STUDY");
                    intent.putExtra("url", url);
                    // Started through the fragment rather than through its activity.
                    mFragment.startActivity(intent);
                }
            });
        }else if(holder instanceof ReadMoreViewHolder){
            (( ReadMoreViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mFragment.getActivity(), AppWebViewActivity.class);
                    // The module name is read from the local data source, not from MobileAppUtil.
                    String appName = MobileAppLocalDataSource.getMobileAppName("els_subject_manage");
                    intent.putExtra("title", appName);
                    String url = MobileAppUtil.getModelLink("els_subject_manage");
                    url = LinkUtil.getFormatLink(url, "STUDY");
                    intent.putExtra("url", url);
                    mFragment.startActivity(intent);
                }
            });
        }

    }

    /**
     * Caches the cover, name and clickable layout of one subject cell.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        ImageView     cover;
        TextView name;
        LinearLayout  itemLayout;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.study_latest_subject_list_item_cover);
            name = (TextView) itemView.findViewById(R.id.study_latest_subject_list_item_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.study_latest_subject_list_item_layout);
        }
    }

    /**
     * Only the clickable layout is needed, since the read-more cell binds no data.
     */
    public class ReadMoreViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;

        public ReadMoreViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.study_latest_subject_readmore_layout);
        }
    }


}
