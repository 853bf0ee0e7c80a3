/*
 * Lists recommended courses as rows showing a round-corner cover, title, learning time and credit,
 * with a divider after every row except the last. The list is shared with the caller and can be
 * replaced through updateData. updateData hands the new list to homeHandler, so the swap and
 * notifyDataSetChanged run on the thread that created the adapter. A tap either opens
 * ElsMainActivity with a formatted course-detail link or passes the course to ElsNativeUtil for a
 * load check, chosen by the static HomeFragment.checkIsZoDZCorp flag.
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

/**
 * Res index adapter
 */
public class ResRecommendCoursesAdapter extends RecyclerView.Adapter<ResRecommendCoursesAdapter.RecommendCoursesViewHolder> {

    // latest course list
    private List<LatestCourseInfo> mLatestCourseList;

    // Res fragment
    private Fragment mFragment;

    public ResRecommendCoursesAdapter(List<LatestCourseInfo> latestCourseList, Fragment fragment) {

        mFragment = fragment;
        // A null list is accepted here, and getItemCount reports 0 until updateData supplies a
        // list.
        mLatestCourseList = latestCourseList;
    }

    public void updateData(final List<LatestCourseInfo> latestCourseList) {
        // The thread only posts the list. The replacement happens in homeHandler on the adapter's
        // creating thread.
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
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * handleMessage, and with it notifyDataSetChanged, runs there.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                mLatestCourseList = (List<LatestCourseInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    public RecommendCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root leaves the view unattached, and the item's root layout_
        // attributes are not resolved against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_recommend_course_item, null);
        RecommendCoursesViewHolder viewHolder = new RecommendCoursesViewHolder(view);
        return viewHolder;
    }

    public int getItemCount() {
        return mLatestCourseList == null ? 0 : mLatestCourseList.size();
    }

    public void onBindViewHolder(RecommendCoursesViewHolder holder, int position) {
        final LatestCourseInfo courseInfo = mLatestCourseList.get(position);

        // cover picture
        ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getCoverImgUrl(),
                R.drawable.default_cover_s);
        holder.title.setText(courseInfo.getCourseTitle());
        // A missing period fills the learning-time format with the els_teacher_null text instead
        // of a number. For example, period 2 shows the format filled with "2".
        if (courseInfo != null && courseInfo.getCoursePeriod() != null) {
            holder.period.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, String.valueOf(courseInfo.getCoursePeriod())));
        } else {
            holder.period.setText(ResourcesUtils.getString(R.string.els_course_list_learning_time, ResourcesUtils.getString(R.string.els_teacher_null)));
        }

        // A missing score falls back to the same placeholder text inside the credit format.
        if (courseInfo != null && courseInfo.getScore() != null) {
            holder.credit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, String.valueOf(courseInfo.getScore())));
        } else {
            holder.credit.setText(ResourcesUtils.getString(R.string.els_course_list_credit, ResourcesUtils.getString(R.string.els_teacher_null)));
        }

        // With 3 courses, position 2 hides its divider while positions 0 and 1 show theirs. Both
        // branches are needed because a recycled holder may still carry the other state.
        if (position == mLatestCourseList.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps that TbcFastClickUtil reports as a fast repeat are ignored, so one quick
                // double tap starts only one navigation.
                if (!TbcFastClickUtil.isFastDoubleClick()) {

                    // The static flag is read at click time, not at bind time, so a change to it
                    // affects rows that are already bound.
                    if (HomeFragment.checkIsZoDZCorp) {
                        Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
                        // 首页打开课程，intent-title应为 课程列表标题
                        intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
                        // The "up_my_course" detail link for this course id is formatted with
                        // "STUDY" and passed to ElsMainActivity as the "url" extra.
                        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", courseInfo.getId()), "STUDY");
                        intent.putExtra("url", url);
                        mFragment.getActivity().startActivity(intent);
                    } else {
                        // In the other branch, the course id, a null second argument and the
                        // fragment's Activity go to ElsNativeUtil, which decides whether the
                        // course loads.
                        ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), null, mFragment.getActivity());
                    }
                }
            }
        });
    }

    /**
     * The row views are found once at creation. itemLayout takes the clicks, and dividerLine is
     * toggled per position on each bind.
     */
    public class RecommendCoursesViewHolder extends RecyclerView.ViewHolder {

        View dividerLine;
        ImageView cover;
        TextView title;
        TextView period;
        TextView credit;

        // Item布局
        RelativeLayout itemLayout;

        public RecommendCoursesViewHolder(View itemView) {
            super(itemView);
            dividerLine = itemView.findViewById(R.id.res_recommend_courese_item_divider);
            cover = (ImageView) itemView.findViewById(R.id.res_recommend_courese_item_img);
            title = (TextView) itemView.findViewById(R.id.res_recommend_courese_item_title);
            period = (TextView) itemView.findViewById(R.id.res_recommend_courese_item_period);
            credit = (TextView) itemView.findViewById(R.id.res_recommend_courese_item_credit);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.res_index_recommend_course_item);
        }
    }

}
