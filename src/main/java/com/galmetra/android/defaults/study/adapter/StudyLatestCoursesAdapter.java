/*
 * Adapter for the recent-course list in a fragment. Each row shows a rounded cover, title and
 * category from a LatestCourseInfo, and a tap opens the course. updateData swaps the list through
 * a Handler, so the replacement and notifyDataSetChanged run on the handler's thread. A tap is
 * ignored when TbcFastClickUtil reports a fast double click. Otherwise
 * HomeFragment.checkIsZoDZCorp chooses between opening a web page in ElsMainActivity and handing
 * the course id to ElsNativeUtil.
 */
package com.galmetra.android.defaults.study.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 最近课程
 */
public class StudyLatestCoursesAdapter  extends RecyclerView.Adapter<StudyLatestCoursesAdapter.LatestCoursesViewHolder> {

    /**
     * Stored by reference and may be null, in which case the list shows no rows.
     */
    private List<LatestCourseInfo> mLatestCourseList;
    private Fragment mFragment;


    public StudyLatestCoursesAdapter(List<LatestCourseInfo> latestCourseList, Fragment fragment) {
        this.mFragment = fragment;
        this.mLatestCourseList = latestCourseList;
    }

    /**
     * The background thread only posts the list to homeHandler, so the list is replaced when the
     * handler processes the message, not when this method returns.
     */
    public void updateData(final List<LatestCourseInfo> latestCourseList) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.obj = latestCourseList;
                homeHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the adapter; adapter changes and notifications belong on the UI thread.
     */
    private Handler homeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any message replaces the list, even one whose obj is null, and a null list leaves
            // zero rows.
            if (null != msg) {
                mLatestCourseList = (List<LatestCourseInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public LatestCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_latest_course_item_new, null);
        LatestCoursesViewHolder viewHolder = new LatestCoursesViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {

        return mLatestCourseList == null ? 0 : mLatestCourseList.size();
    }

    @Override
    public void onBindViewHolder(LatestCoursesViewHolder holder, int position) {
        final LatestCourseInfo courseInfo = mLatestCourseList.get(position);
        // The cover is sized from the mc_dp_166 and mc_dp_92 dimensions, and the default landscape
        // cover is passed as the fallback image.
        ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img,
                ResourcesUtils.getDimen(R.dimen.mc_dp_166), ResourcesUtils.getDimen(R.dimen.mc_dp_92), 0);

        holder.name.setText(courseInfo.getCourseTitle());

        holder.category.setText(courseInfo.getCategoryName());

        holder.verticalCoverLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // A second tap within the fast-click window falls into the empty branch and does
                // nothing.
                if(TbcFastClickUtil.isFastDoubleClick()){
                }else{
                    // The static flag is read at click time, so its current value decides the
                    // route for each tap.
                    if (HomeFragment.checkIsZoDZCorp) {
                        Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
                        // Title and link both come from the "up_my_course" module. The course id
                        // fills in the detail link, which is then tagged with the "STUDY" source.
                        intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
                                    String url = MobileAppUtil.getModelDetailLink("up_my_course", courseInfo
                                            .getId());
                        url = LinkUtil.getFormatLink(url, "STUDY");
                        intent.putExtra("url", url);
                        mFragment.getActivity().startActivity(intent);
                    } else {
                        // The other route passes the course id, a null second argument and the
                        // fragment's activity to ElsNativeUtil.
                        ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), null, mFragment.getActivity());
                    }
                }
            }
        });

    }

    /**
     * Holds the cover, title, category and clickable layout of one row.
     */
    public class LatestCoursesViewHolder extends RecyclerView.ViewHolder {
        TextView     name;
        TextView     category;
        ImageView    cover;
        LinearLayout verticalCoverLayout;

        public LatestCoursesViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.home_latest_courses_list_item_cover_new);
            verticalCoverLayout = (LinearLayout) itemView.findViewById(R.id.home_latest_courses_list_item_vertical_cover_layout);
            name = (TextView) itemView.findViewById(R.id.home_latest_courses_list_item_name_new);
            category = (TextView) itemView.findViewById(R.id.home_latest_courses_list_item_category_new);

        }
    }


}
