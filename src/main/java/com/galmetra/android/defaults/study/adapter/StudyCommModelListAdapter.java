/*
 * Adapter for a grid of frequently used app modules inside a fragment. Each cell shows an icon and
 * a name resolved through MobileAppUtil from the app's code, and a tap opens that app with the
 * "STUDY" source tag. With no list given, it shows a single "ALL" entry; a given list is used
 * as-is, without that entry.
 */
package com.galmetra.android.defaults.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用模块
 */
public class StudyCommModelListAdapter extends
                                       RecyclerView.Adapter<StudyCommModelListAdapter.ModelViewHolder> {
    /**
     * Held by reference, so later changes to the caller's list appear after the next notify.
     */
    private List<MobileApp> mCommModelList;
    private Fragment     mFragment;

    public StudyCommModelListAdapter(List<MobileApp> commModelList, Fragment fragment) {
        mFragment = fragment;
        if (commModelList == null) {
            mCommModelList = new ArrayList<>();
            // Adding at index size() puts the entry at the end; for this new empty list that is
            // position 0.
            mCommModelList.add(mCommModelList.size(), getAppSquarItem());
        } else {
            mCommModelList = commModelList;
        }
    }

    /**
     * Placeholder entry whose code and type are both "ALL", with no icon or name set, so its icon
     * and name come only from what MobileAppUtil resolves for "ALL".
     */
    private MobileApp getAppSquarItem(){
        MobileApp appSquare = new MobileApp();
        appSquare.setAppCode("ALL");
        appSquare.setAppType("ALL");
        return appSquare;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout parameters are not applied
        // against the RecyclerView.
        View           view       = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_model_item, null);
        ModelViewHolder viewHolder = new ModelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, final int position) {
        final MobileApp appInfo          = mCommModelList.get(position);
        int        defaultImageId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultImageId, mFragment);
        String appName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode(), appInfo.getAppName());
        // These four codes always show the resolved name, even when it is empty; any other code
        // falls back to the app's own name when the resolved name is empty.
        if("els_my_road_map".equals(appInfo.getAppCode()) || "live_user".equals(appInfo.getAppCode())
            || "els_mobile_my_course".equals(appInfo.getAppCode()) || "up_my_course".equals(appInfo.getAppCode())){
        holder.modelNameTv.setText(appName);
        }else{
        	holder.modelNameTv.setText(StringUtils.isNotEmpty(appName)?appName: appInfo.getAppName());
        }
        holder.modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time, so the fragment's current host is used.
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo, "STUDY");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, including the "ALL" entry when it was added.
        return mCommModelList == null ? 0 : mCommModelList.size();
    }

    /**
     * Caches the name, icon and clickable layout of one cell so binding does no view lookups.
     */
    public class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView      modelNameTv;
        ImageView     modelIconIv;
        LinearLayout  modelLayout;
        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameTv = (TextView) itemView
                    .findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) itemView
                    .findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) itemView
                    .findViewById(R.id.home_common_model_item_layout);

        }


    }


}
