/*
 * RecyclerView adapter listing the newest courses on the home screen, each with a rounded cover, a
 * title and a category. updateData hands the new list to a background thread, which posts it to
 * homeHandler. The handler then swaps the list and calls notifyDataSetChanged on its own thread.
 * That handler uses the no-argument constructor, so it is bound to the Looper of the thread that
 * creates the adapter. A tap is ignored when TbcFastClickUtil reports a fast double click.
 * Otherwise it opens the course in ElsMainActivity when the static HomeFragment.checkIsZoDZCorp
 * flag is set. When the flag is clear, it goes through ElsNativeUtil.checkUserCanLoadCourse.
 */
package com.galmetra.android.defaults.home.adapter;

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
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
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
 * <pre>
 * Description: 首页最新课程数据适配器
 * </pre>
 */
public class HomeLatestCoursesAdapter extends
        RecyclerView.Adapter<HomeLatestCoursesAdapter.LatestCoursesViewHolder> {

    /**
     * May be null; getItemCount then reports zero items.
     */
    private List<LatestCourseInfo> mLatestCourseList;
    private Fragment mFragment;

    public HomeLatestCoursesAdapter(List<LatestCourseInfo> latestCourseList,
                                    Fragment fragment) {
        mFragment = fragment;
        mLatestCourseList = latestCourseList;
    }

    /**
     * The change is not applied on return. It takes effect when the handler processes the message,
     * so getItemCount reports the old list until then. The path is: this call, then a new thread,
     * then sendMessage, then handleMessage on the handler's thread, which swaps the list and
     * notifies.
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
     * Created as a field initializer during construction, so the adapter must be built on a thread
     * with a Looper, or Handler's constructor throws.
     */
    private Handler homeHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Any message replaces the list, and a message whose obj is null empties the view
            // through getItemCount.
            if (msg != null) {
                mLatestCourseList = (List<LatestCourseInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public LatestCoursesViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.home_latest_course_item_new, null);
        LatestCoursesViewHolder viewHolder = new LatestCoursesViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mLatestCourseList == null ? 0 : mLatestCourseList.size();
    }

    @Override
    public void onBindViewHolder(LatestCoursesViewHolder viewHolder,
            int position) {
        final LatestCourseInfo courseInfo = mLatestCourseList.get(position);
        // Passes the mc_dp_166 and mc_dp_92 dimensions and the landscape default cover to the
        // image loader.
        ImageLoader.setRoundCornerCoverImage(viewHolder.cover,
                courseInfo.getCoverImgUrl(),
                R.drawable.els_cover_default_transverse_img,
                ResourcesUtils.getDimen(R.dimen.mc_dp_166),
                ResourcesUtils.getDimen(R.dimen.mc_dp_92),
                0);
        viewHolder.name.setText(courseInfo.getCourseTitle());
        viewHolder.category.setText(courseInfo.getCategoryName());
        viewHolder.verticalCoverLayout
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps that TbcFastClickUtil flags as fast repeats are dropped, so a
                        // double tap does not open the course twice.
                        if (!TbcFastClickUtil.isFastDoubleClick()) {
                            // The static flag is read at click time, so its value at that moment
                            // picks the branch.
                            if (HomeFragment.checkIsZoDZCorp) {
                                //存储成ElsCourseInfo
                                ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                                elsCourseInfo.setId(courseInfo.getId());
                                elsCourseInfo.setCourseTitle(courseInfo.getCourseTitle());
                                elsCourseInfo.setCoverImgUrl(courseInfo.getCoverImgUrl());
                                Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
                                // The title and the detail link both use the "up_my_course"
                                // module. The link is built for this course id and then formatted
                                // with "android_banner".
                                intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
                                String modelDetailLink = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", courseInfo.getId()),"android_banner");
                                intent.putExtra("url", modelDetailLink);
                                intent.putExtra("ELS", elsCourseInfo);

                                mFragment.getActivity().startActivity(intent);
                            } else {
                                // Passes null as the second argument and the fragment's activity
                                // as the context.
                                ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), null, mFragment.getActivity());
                            }
                        }
                    }

                });


    }

    /**
     * Caches the cover, the clickable layout, the name and the category views, found once per
     * inflated item.
     */
    public class LatestCoursesViewHolder extends
            RecyclerView.ViewHolder {
        ImageView cover;
        LinearLayout verticalCoverLayout;
        TextView name;
        TextView category;

        public LatestCoursesViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView
                    .findViewById(R.id.home_latest_courses_list_item_cover_new);
            verticalCoverLayout = (LinearLayout) itemView.findViewById(R.id.home_latest_courses_list_item_vertical_cover_layout);
            name = (TextView) itemView
                    .findViewById(R.id.home_latest_courses_list_item_name_new);
            category = (TextView) itemView
                    .findViewById(R.id.home_latest_courses_list_item_category_new);
        }
    }

}
