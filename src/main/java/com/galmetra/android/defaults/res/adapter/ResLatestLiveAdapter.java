/*
 * Lists live sessions (PelvaDorActivityInfo) in a RecyclerView with poster, name, start time and a
 * status badge, and opens LiveDetailActivity for a tapped row. One list field feeds getItemCount
 * and onBindViewHolder. updateData replaces that list through homeHandler, which also calls
 * notifyDataSetChanged. The fragment given to the constructor is used both for image loading and
 * for starting the detail screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResLatestLiveAdapter extends RecyclerView.Adapter<ResLatestLiveAdapter.LatestLiveViewHolder> {

    private List<PelvaDorActivityInfo> mPelvaDorActivityInfos;

    private Fragment mFragment;

    public ResLatestLiveAdapter(List<PelvaDorActivityInfo> latestCourseList,Fragment fragment){

        this.mFragment = fragment;
        this.mPelvaDorActivityInfos = latestCourseList;
    }

    /**
     * Bound to the Looper of the thread that constructs the adapter, so the list swap and the
     * refresh happen there, not on the worker thread.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                mPelvaDorActivityInfos = (List<PelvaDorActivityInfo>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns at once; the new list is only bound after homeHandler processes the posted message.
     */
    public void updateData(final List<PelvaDorActivityInfo> pelvaDorActivityInfos){
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.obj = pelvaDorActivityInfos;
                homeHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public LatestLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_latset_live_item,null);
        LatestLiveViewHolder viewHolder = new LatestLiveViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return mPelvaDorActivityInfos == null ? 0 : mPelvaDorActivityInfos.size();
    }

    @Override
    public void onBindViewHolder(LatestLiveViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so the current list is indexed
        // directly.
        final PelvaDorActivityInfo courseInfo = mPelvaDorActivityInfos.get(position);
        // The fragment is handed to ImageLoader together with the poster URL, and
        // live_list_item_default_cover is the fallback drawable.
        ImageLoader.setImageView(holder.cover, courseInfo.getPosterUrl(), R.drawable.live_list_item_default_cover,mFragment);
        holder.title.setText(courseInfo.getActivityName());
        // startTime is read as epoch milliseconds, and 0 leaves the date text untouched.
        if(courseInfo.getStartTime() != 0) {
            long timeStamp = courseInfo.getStartTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String sd = sdf.format(new Date(Long.parseLong(String.valueOf(timeStamp))));
            holder.date.setText(sd);
        }
        //liveStatus
        if (courseInfo.getStatus().equals("LIVING")) {
            holder.liveStatus.setBackgroundResource(R.drawable.els_course_selective_selected_bg);
            holder.liveStatus.setText(ResourcesUtils.getString(R.string.dis_offline_menu_doing));
        } else if (courseInfo.getStatus().equals("WAIT")) {
            holder.liveStatus.setBackgroundResource(R.drawable.els_course_must_selected_bg);
            holder.liveStatus.setText(ResourcesUtils.getString(R.string.dis_offline_menu_not_beginning));
        }else if (courseInfo.getStatus().equals("FINISH")) {
            holder.liveStatus.setBackgroundResource(R.drawable.els_course_self_selected_bg);
            holder.liveStatus.setText(ResourcesUtils.getString(R.string.live_back));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // A null entry shows a short error toast instead of opening the detail screen.
                    if (courseInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(mFragment.getActivity(), LiveDetailActivity.class);
                        // enableGain is sent as a separate extra alongside the whole object added
                        // below.
                        intent.putExtra("enableGain", courseInfo.getEnableGain());
                        // The whole activity object is passed as an extra, so PelvaDorActivityInfo
                        // must be Serializable or Parcelable.
                        intent.putExtra("PelvaDorActivityInfo", courseInfo);
                        mFragment.startActivity(intent);
                    } else {
                        ActivityUtils.showShortToast(mFragment.getActivity(), "数据源错误");
                    }
                }
            }
            });

    }
    /**
     * Holds the cover, title, status badge, date and clickable layout of one row, found once when
     * the holder is created.
     */
    public class LatestLiveViewHolder extends RecyclerView.ViewHolder{

        RoundImageView cover;
        TextView title;
        TextView liveStatus;
        TextView date;
        RelativeLayout itemLayout;

        public LatestLiveViewHolder(View itemView) {
            super(itemView);
            cover = (RoundImageView) itemView.findViewById(R.id.res_index_live_img);
            title = (TextView)itemView.findViewById(R.id.res_index_live_title);
            liveStatus =(TextView)itemView.findViewById(R.id.res_index_live_text);
            date = (TextView)itemView.findViewById(R.id.res_index_live_date);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.res_index_latset_live_item);
        }

    }
}
