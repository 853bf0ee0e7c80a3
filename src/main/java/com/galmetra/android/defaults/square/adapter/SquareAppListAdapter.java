/*
 * Displays a list of mobile app entries in a RecyclerView. Each item shows an icon and a name
 * resolved through MobileAppUtil, and tapping it opens the entry's app with the source tag
 * "SQUARE". The adapter keeps the list reference it was given, so later changes to that list show
 * only after the owner calls a notify method.
 */
package com.galmetra.android.defaults.square.adapter;

import android.app.Activity;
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

import java.util.List;

public class SquareAppListAdapter extends RecyclerView.Adapter<SquareAppListAdapter.ModelViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero items.
     */
    private List<MobileApp> mMobileAppList = null;
    private Activity mActivity;

    public SquareAppListAdapter(List<MobileApp> mobileAppList, Activity activity) {
        mActivity = activity;
        mMobileAppList = mobileAppList;
    }

    /**
     * Inflating with a null root means the layout_* attributes on the root of home_model_item are
     * not applied to the item.
     */
    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_model_item, null);
        // 实例化viewholder
        ModelViewHolder modelViewHolder = new ModelViewHolder(v);
        return modelViewHolder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        final MobileApp appInfo = mMobileAppList.get(position);
        // Null entries are skipped, and the holder's views are left as they were.
        if (appInfo != null) {
            // The icon is loaded from getAppIcon, with a default drawable chosen by app code as
            // the fallback.
            int defaultResId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
            ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultResId, mActivity);
            String appName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode(), appInfo.getAppName());
            // For these four codes, the name from MobileAppUtil is used as is, even when empty.
            // Every other code falls back to getAppName when the resolved name is empty.
            if ("els_my_road_map".equals(appInfo.getAppCode()) || "live_user".equals(appInfo.getAppCode()) || "els_mobile_my_course".equals(appInfo.getAppCode()) || "up_my_course".equals(appInfo.getAppCode())) {
                holder.modelNameTv.setText(appName);
            } else {
                holder.modelNameTv.setText(StringUtils.isNotEmpty(appName) ? appName : appInfo.getAppName());
            }
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this position's appInfo, and rebinding the holder
                    // replaces it.
                    MobileAppUtil.openApp(mActivity, appInfo, "SQUARE");

                }
            });
        }
    }

    /**
     * Holds the name, icon and clickable container views, which are looked up once for each
     * inflated item.
     */
    public class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameTv;
        ImageView modelIconIv;
        LinearLayout modelLayout;

        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameTv = (TextView) itemView.findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) itemView.findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) itemView.findViewById(R.id.home_common_model_item_layout);
        }
    }

    @Override
    public int getItemCount() {
        return mMobileAppList == null ? 0 : mMobileAppList.size();
    }
}
