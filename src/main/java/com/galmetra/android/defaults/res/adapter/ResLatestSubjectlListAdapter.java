/*
 * Lists CourseSubjectInfo subjects in a RecyclerView with cover, name, course count and view
 * count, and opens the subject's detail page in AppWebViewActivity when a row is tapped. The
 * subject list sits in one field that getItemCount and onBindViewHolder read. updateData posts a
 * replacement list to homeHandler, which installs it and calls notifyDataSetChanged.
 */
package com.galmetra.android.defaults.res.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ResLatestSubjectlListAdapter extends RecyclerView.Adapter<ResLatestSubjectlListAdapter.ResLatestSubjectlListViewHolder>{

    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<CourseSubjectInfo> mLatestSubjectList;

    private Fragment mFragment;

    public ResLatestSubjectlListAdapter(List<CourseSubjectInfo> latestCourseSubjectInfos,Fragment fragment){

        this.mFragment = fragment;
        this.mLatestSubjectList = latestCourseSubjectInfos;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the field swap
     * and the refresh run there.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                mLatestSubjectList = (List<CourseSubjectInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Asynchronous: until the message is handled, rows keep binding from the previous list.
     */
    public void updateData(final List<CourseSubjectInfo> latestCourseSubjectInfos){
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.obj = latestCourseSubjectInfos;
                homeHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public ResLatestSubjectlListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_latest_subject_item,null);
        ResLatestSubjectlListViewHolder viewHolder = new ResLatestSubjectlListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ResLatestSubjectlListViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so the current list is indexed
        // directly.
        final CourseSubjectInfo courseInfo = mLatestSubjectList.get(position);
        holder.name.setText(courseInfo.getSubjectName());
        // The course count is passed as the format argument of els_course_subject.
        holder.count.setText(ResourcesUtils.getString(R.string.els_course_subject, courseInfo.getCourseCount()));
        // getViewCount() must be non-null, since toString is called on it. The resulting text
        // passes through StringUtils.strDelPoint before display.
        holder.personCount.setText(StringUtils.strDelPoint(courseInfo.getViewCount().toString()));
        // Loads the small cover URL with default_cover_l as fallback, passing the fragment to
        // ImageLoader.
        ImageLoader.setImageView(holder.cover, courseInfo.getCoverImgSmallUrl(), R.drawable.default_cover_l, mFragment);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            // Runs on every tap; no fast-click check filters it.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.getActivity(), AppWebViewActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                // The els_subject_manage detail link for this subject id is formatted with the
                // STUDY tag. The title extra set above is that app's default name.
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", courseInfo.getSubjectId()), "STUDY");
                intent.putExtra("url", url);
                mFragment.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mLatestSubjectList == null ? 0 : mLatestSubjectList.size();
    }

    /**
     * Finds the cover, name, both counts and the clickable layout once per created row.
     */
    public class ResLatestSubjectlListViewHolder extends RecyclerView.ViewHolder{

        RoundImageView cover;
        TextView name;
        TextView personCount;
        TextView count;
        LinearLayout itemLayout;

        public ResLatestSubjectlListViewHolder(View itemView) {
            super(itemView);

            cover = (RoundImageView)itemView.findViewById(R.id.res_latest_subject_list_item_cover);
            name = (TextView)itemView.findViewById(R.id.res_latest_subject_list_item_title);
            personCount = (TextView)itemView.findViewById(R.id.res_latest_courses_list_item_person_count);
            count = (TextView)itemView.findViewById(R.id.res_latest_courses_list_item_count);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.res_latest_subject_list_item_layout);

        }
    }

}
