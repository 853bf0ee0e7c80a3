/*
 * RecyclerView adapter for the home screen's row of frequently used modules. Each module is a
 * MobileApp shown with an icon and a name and opened through MobileAppUtil on tap. Constructed
 * with a null list, it builds its own list holding only an "ALL" entry. A non-null list is used as
 * given, and the "ALL" entry is not added to it. Icons load through ImageLoader with the hosting
 * Fragment. The Fragment's activity is passed when a module opens.
 */
package com.galmetra.android.defaults.home.adapter;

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
 * <pre>
 * Title:首页-常用模块适配器类
 * </pre>
 */
public class HomeCommModelListAdapter extends
        RecyclerView.Adapter<HomeCommModelListAdapter.ModelViewHolder> {

    /**
     * Non-null after construction; a caller's list is held by reference, so changes to it show
     * after the adapter is notified.
     */
    private List<MobileApp> mCommModelList;
    private Fragment mFragment;

    public HomeCommModelListAdapter(List<MobileApp> commModelList,
                                    Fragment fragment) {
        mFragment = fragment;
        if (commModelList == null) {
            mCommModelList = new ArrayList<MobileApp>();
            // Adding at index size() on an empty list appends, leaving exactly one "ALL" item.
            mCommModelList.add(mCommModelList.size(), getAppSquarItem());
        } else {
            mCommModelList = commModelList;
        }
    }

    // 添加全部模块入口
    private MobileApp getAppSquarItem() {
        // Only the code and the type are set to "ALL", so its icon and name come from
        // MobileAppUtil's defaults for that code.
        MobileApp allApp = new MobileApp();
        allApp.setAppCode("ALL");
        allApp.setAppType("ALL");
        return allApp;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.home_model_item, null);
        ModelViewHolder modelViewHolder = new ModelViewHolder(view);
        return modelViewHolder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder viewHolder, int position) {
        // The default icon is chosen by app code and passed to ImageLoader with the remote icon
        // URL.
        final MobileApp appInfo = mCommModelList.get(position);
        // 默认图标
        int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        // 将图标展示到item上
        ImageLoader.setImageView(viewHolder.modelIconIv, appInfo.getAppIcon(),
                defaultIcon, mFragment);
        // app名称
        String appName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode(),
                appInfo.getAppName());

        // For these four codes the name from getAppDefaultName is shown as is, even when empty.
        // Other codes fall back to the app's own name when the default name is empty. Example: a
        // default name of "" and an app name of "Quiz" show "Quiz".
        if ("els_my_road_map".equals(appInfo.getAppCode())
                || "live_user".equals(appInfo.getAppCode()) ||
                "els_mobile_my_course".equals(appInfo.getAppCode()) ||
                "up_my_course".equals(appInfo.getAppCode())) {
            viewHolder.modelNameTv.setText(appName);
        } else {
            viewHolder.modelNameTv.setText(StringUtils.isNotEmpty(appName)
                    ? appName : appInfo.getAppName());
        }
        // item添加监听
        viewHolder.modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo,"android_banner");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against null even though the constructor always leaves a list in place.
        return mCommModelList == null ? 0 : mCommModelList.size();
    }


    /** 数据模型 */
    public class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameTv;
        ImageView modelIconIv;
        LinearLayout modelLayout;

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
