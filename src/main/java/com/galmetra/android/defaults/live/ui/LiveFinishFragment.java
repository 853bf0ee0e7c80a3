/*
 * Fills a list through LiveFinishAdapter and, when a row is tapped, opens LiveDetailActivity for
 * that row's activity info. onCreateView inflates the layout, then wires the adapter and click
 * listener before asking the adapter for data.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveFinishAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveFinishPresenter;
import com.galmetra.android.defaults.live.view.LiveFinishView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class LiveFinishFragment extends BaseMVPFragment<LiveFinishPresenter> implements LiveFinishView {
    /**
     * Kept so that showActivityInfoList can find the list inside it. It is null until onCreateView
     * runs.
     */
    View fragmentView;


    @Override
    protected LiveFinishPresenter initPresenter() {
        return new LiveFinishPresenter(this);
    }

    public static LiveFinishFragment newInstance() {
        LiveFinishFragment fragment = new LiveFinishFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_finish, container, false);
        // Must follow the inflate, because the list lookup reads fragmentView.
        showActivityInfoList();
        return fragmentView;
    }

    private void showActivityInfoList() {
        TbcListView listview = (TbcListView) fragmentView.findViewById(R.id.live_finish_listview);
        LiveFinishAdapter liveFinishAdapter = new LiveFinishAdapter(listview, getActivity());
        listview.setAdapter(liveFinishAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter. A null row shows a data-source error toast
                // instead of opening the detail screen.
                PelvaDorActivityInfo pelvaDorActivityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);

                if (pelvaDorActivityInfo != null) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), LiveDetailActivity.class);
                    // Both extras use LiveDetailActivity's key constants, which its initData reads
                    // back. The flag sets that screen's initial score row.
                    mIntent.putExtra(LiveDetailActivity.ENABLEGAIN,pelvaDorActivityInfo.getEnableGain());
                    mIntent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA,pelvaDorActivityInfo);
                    startActivity(mIntent);
                } else {
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        // Data is requested only after the adapter and click listener are attached to the list.
        liveFinishAdapter.updateData(true);
    }
}
