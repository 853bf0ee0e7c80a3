/*
 * Shows the activities that are live now as a full-screen list built in code with no layout file.
 * onCreateView creates the TbcListView and hands it to a LiveBroadcastAdapter, which supplies the
 * rows. A tapped row whose item is a PelvaDorActivityInfo opens LiveDetailActivity with the same
 * two extras used elsewhere in this module; any other item shows a data-error toast.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveBroadcastPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 直播中 tab: the paged list of activities that are live now; a tap opens the activity's detail.
 * The list view is built in code.
 */
public class LiveBroadcastFragment extends BaseMVPFragment<LiveBroadcastPresenter> implements LiveBroadcastView {
    private TbcListView mListView;

    @Override
    protected LiveBroadcastPresenter initPresenter() {
        return new LiveBroadcastPresenter(this);
    }

    public static LiveBroadcastFragment newInstance() {
        LiveBroadcastFragment fragment = new LiveBroadcastFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used; the list view itself is the fragment's root
        // view.
        mListView = new TbcListView(getActivity());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A null divider removes the default separators between rows.
        mListView.setDivider(null);
        showActivityInfoList();
        return mListView;
    }

    private void showActivityInfoList() {
        LiveBroadcastAdapter liveBroadcastAdapter = new LiveBroadcastAdapter(mListView, getActivity());
        mListView.setAdapter(liveBroadcastAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list view rather than the adapter, so
                // positions that include any header rows still map to the right item; the
                // instanceof check catches items that are not activities.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PelvaDorActivityInfo) {
                    PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) item;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveDetailActivity.class);
                    intent.putExtra(LiveDetailActivity.ENABLEGAIN, activityInfo.getEnableGain());
                    intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA, activityInfo);
                    startActivity(intent);
                } else {
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        // The data load starts only after the adapter and the click listener are in place.
        liveBroadcastAdapter.updateData(true);
    }
}
