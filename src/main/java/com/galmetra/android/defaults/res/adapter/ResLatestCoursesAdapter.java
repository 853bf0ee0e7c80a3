/*
 * Shows LatestCourseInfo items in a RecyclerView, one row per course with cover, title, credit and
 * period, and opens the course when its row is tapped. The list is held in one field that
 * getItemCount and onBindViewHolder read. updateData replaces the list by posting it to
 * homeHandler, which swaps the field and calls notifyDataSetChanged. The fragment passed to the
 * constructor supplies the activity used to start the course screens.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class ResLatestCoursesAdapter  extends RecyclerView.Adapter<ResLatestCoursesAdapter.LatestCoursesViewHolder>{

    /**
     * May be null, in which case getItemCount reports zero rows. The list reference is stored as
     * given.
     */
    private List<LatestCourseInfo> mLatestCourses;

    /**
     * Its activity is the context for every launch from a row tap.
     */
    private Fragment mFragment;

    public ResLatestCoursesAdapter(List<LatestCourseInfo> latestCourseList,Fragment fragment){

        this.mFragment = fragment;
        this.mLatestCourses = latestCourseList;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter.
     * handleMessage therefore runs on that thread, not on the worker thread started by updateData.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                mLatestCourses = (List<LatestCourseInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns at once. getItemCount and onBindViewHolder keep using the old list until homeHandler
     * handles the message.
     */
    public void updateData(final List<LatestCourseInfo> latestCourseList){
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.obj = latestCourseList;
                homeHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public LatestCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_latset_course_item,null);
        LatestCoursesViewHolder viewHolder = new LatestCoursesViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return mLatestCourses == null ? 0 : mLatestCourses.size();
    }

    @Override
    public void onBindViewHolder(LatestCoursesViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so it indexes the current list
        // directly.
        final LatestCourseInfo courseInfo = mLatestCourses.get(position);
        ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getCoverImgUrl(), R.drawable.default_cover_s);
        holder.title.setText(courseInfo.getCourseTitle());
        // A null score still shows the credit text, with the els_teacher_null string as its format
        // argument instead of a number. The period below follows the same rule.
        if(courseInfo != null && courseInfo.getScore() != null){
            holder.credit.setText(ResourcesUtils.getString(R.string.els_course_detail_credit,String.valueOf(courseInfo.getScore())));
        }else{
            holder.credit.setText(ResourcesUtils.getString(R.string.els_course_detail_credit,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        if(courseInfo != null && courseInfo.getCoursePeriod() != null) {
            holder.period.setText(ResourcesUtils.getString(R.string.els_course_detail_learning_time, String.valueOf(courseInfo.getCoursePeriod())));
        }else{
            holder.period.setText(ResourcesUtils.getString(R.string.els_course_detail_learning_time,ResourcesUtils.getString(R.string.els_teacher_null)));
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that the fast-click check reports as a double click do nothing.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // The static HomeFragment flag picks the route. When it is set,
                    // ElsMainActivity opens the up_my_course detail link for this course id,
                    // formatted with the STUDY tag. Otherwise the id goes to
                    // ElsNativeUtil.checkUserCanLoadCourse together with the fragment's activity.
                    if(HomeFragment.checkIsZoDZCorp){
                        Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
                        intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
                        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course",courseInfo.getId()), "STUDY");
                        intent.putExtra("url",url);
                        mFragment.getActivity().startActivity(intent);
                    }else{
                        ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(),null,mFragment.getActivity());
                    }
                }
            }

        });
    }

    /**
     * Looks up the row's five views once, so each bind only sets their content.
     */
    public class LatestCoursesViewHolder extends RecyclerView.ViewHolder{

        ImageView cover;
        TextView title;
        TextView period;
        TextView credit;
        RelativeLayout itemLayout;

        public LatestCoursesViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView)itemView.findViewById(R.id.res_latest_course_cover);
            title = (TextView)itemView.findViewById(R.id.res_latest_course_title);
            period = (TextView)itemView.findViewById(R.id.res_latest_course_item_period);
            credit = (TextView)itemView.findViewById(R.id.res_latest_course_item_credit);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.res_latest_course_list_item_layout);
        }

    }

}
