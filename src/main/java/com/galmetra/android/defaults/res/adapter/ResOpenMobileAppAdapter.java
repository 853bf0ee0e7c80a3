/*
 * Shows the opened mobile apps as a RecyclerView list of icon-and-title tiles, and each tile opens
 * its app through MobileAppUtil when tapped. The constructor uses the caller's list; when none is
 * given, it seeds a one-entry list holding an "ALL" placeholder. updateData replaces the list by
 * posting it through homeHandler, so the swap and notifyDataSetChanged run on the thread that
 * created the adapter. onBindViewHolder picks each tile's icon and title from the app code.
 */
package com.galmetra.android.defaults.res.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Res index adapter
 */
public class ResOpenMobileAppAdapter extends RecyclerView.Adapter<ResOpenMobileAppAdapter.OpenMobileAppViewHolder> {

    // Open App list
    private List<MobileApp> mOpenMobileApps;

    // Res fragment
    private ResIndexFragment mFragment;

    /**
     * The caller's list is stored by reference, so changes to it appear on the next bind after a
     * notify.
     */
    public ResOpenMobileAppAdapter(List<MobileApp> openMobileAppList, ResIndexFragment fragment) {

        mFragment = fragment;
        mOpenMobileApps = openMobileAppList;

        if (openMobileAppList == null) {
            mOpenMobileApps = new ArrayList<>();
            // size() is 0 here, so the placeholder goes in at index 0, and getItemCount then
            // reports 1.
            mOpenMobileApps.add(mOpenMobileApps.size(), getAppSquarItem());
        } else {
            mOpenMobileApps = openMobileAppList;
        }
    }

    /**
     * 应用广场,跳转tam
     */
    private MobileApp getAppSquarItem() {
        // Only the code and type are set, both to "ALL", and the name is left unset. Binding this
        // entry therefore lands in the else branches for both icon and title.
        MobileApp appSquare = new MobileApp();
        appSquare.setAppCode("ALL");
        appSquare.setAppType("ALL");
        return appSquare;
    }

    public void updateData(final List<MobileApp> OpenMobileApps) {
        // The worker thread only wraps the list in a Message. The replacement itself happens in
        // homeHandler.handleMessage.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.obj = OpenMobileApps;
                homeHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter. The
     * list swap and notifyDataSetChanged therefore run there, not on the worker thread.
     */
    private Handler homeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Unlike the constructor, a null list is stored as is, with no placeholder added,
                // and getItemCount then returns 0.
                mOpenMobileApps = (List<MobileApp>) msg.obj;
                notifyDataSetChanged();
            }
        }

    };

    public OpenMobileAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item view is not attached and its root layout_ attributes are not
        // resolved against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_mobile_app_item, null);
        OpenMobileAppViewHolder viewHolder = new OpenMobileAppViewHolder(view);
        return viewHolder;
    }

    public int getItemCount() {
        return mOpenMobileApps == null ? 0 : mOpenMobileApps.size();
    }

    public void onBindViewHolder(OpenMobileAppViewHolder holder, int position) {
        final MobileApp openMobileApp = mOpenMobileApps.get(position);

        // The icon is picked by exact app code, and any other code, including "ALL", gets the
        // course icon. getAppCode must be non-null, since compareTo is called on it.
        if (openMobileApp.getAppCode().compareTo("up_my_course") == 0) {

            holder.cover.setBackgroundResource(R.drawable.res_index_course_icon);

        } else if (openMobileApp.getAppCode().compareTo("km_user") == 0) {

            holder.cover.setBackgroundResource(R.drawable.res_index_data_icon);

        } else if (openMobileApp.getAppCode().compareTo("els_subject_manage") == 0) {

            holder.cover.setBackgroundResource(R.drawable.res_index_topics_icon);

        } else if (openMobileApp.getAppCode().compareTo("live_user") == 0) {

            holder.cover.setBackgroundResource(R.drawable.res_index_live_icon);

        } else if (openMobileApp.getAppCode().compareTo("link_link") == 0) {

            holder.cover.setBackgroundResource(R.drawable.my_link);

        } else if (openMobileApp.getAppCode().compareTo("qtk") == 0) {

            holder.cover.setBackgroundResource(R.drawable.res_index_time_light_listen_icon);

        } else {

            holder.cover.setBackgroundResource(R.drawable.res_index_course_icon);
        }

        if (openMobileApp.getAppName() != null) {
        }
        String defaultName = MobileAppUtil.getAppDefaultName(openMobileApp.getAppCode(), openMobileApp.getAppName());

        // These five codes always show the default name, even when it is empty. For example, "qtk"
        // never falls back to getAppName.
        if ("els_my_road_map".equals(openMobileApp.getAppCode()) || "els_mobile_my_course".equals(openMobileApp.getAppCode()) || "qtk".equals(openMobileApp.getAppCode()) || "up_my_course".equals(openMobileApp.getAppCode()) || "els_subject_manage".equals(openMobileApp.getAppCode())) {
            holder.title.setText(defaultName);
        } else if ("live_user".equals(openMobileApp.getAppCode())) {
            holder.title.setText(R.string.res_index_live);
        } else {
            // For example, "km_user" shows its default name when that is non-empty, and otherwise
            // the server's app name.
            holder.title.setText(StringUtils.isNotEmpty(defaultName) ? defaultName : openMobileApp.getAppName());
        }
        // The listener is reset on every bind, so a recycled holder opens the app that is now at
        // this position.
        holder.res_index_mobile_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mFragment.getActivity(), openMobileApp, "STUDY");
            }
        });

    }

    /**
     * The tile's three views are looked up once at creation, not on each bind.
     */
    public class OpenMobileAppViewHolder extends RecyclerView.ViewHolder {

        public OpenMobileAppViewHolder(View itemView) {
            super(itemView);
            res_index_mobile_app = (RelativeLayout) itemView.findViewById(R.id.res_index_mobile_app);
            cover = (ImageView) itemView.findViewById(R.id.res_index_mobile_app_img);
            title = (TextView) itemView.findViewById(R.id.res_index_mobile_app_name);
        }

        RelativeLayout res_index_mobile_app;
        ImageView cover;
        TextView title;
    }

}
