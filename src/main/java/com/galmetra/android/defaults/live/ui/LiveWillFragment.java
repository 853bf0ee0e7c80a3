/*
 * Shows live activities in a TbcListView through LiveWillAdapter and opens LiveDetailActivity for
 * the tapped item. onCreateView inflates the layout and then wires the list, after which
 * updateData(true) is called on the adapter.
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
import com.galmetra.android.defaults.live.adapter.LiveWillAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveWillPresenter;
import com.galmetra.android.defaults.live.view.LiveWillView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class LiveWillFragment extends BaseMVPFragment<LiveWillPresenter> implements LiveWillView{
    /**
     * Root view from onCreateView; showActivityInfoList finds the list inside it, so it must be
     * set first.
     */
    View fragmentView;

    @Override
    protected LiveWillPresenter initPresenter() {
        return new LiveWillPresenter(this);
    }

    /**
     * Takes and sets no arguments; LiveMainActivity builds the pager's second page this way.
     */
    public static LiveWillFragment newInstance(){
        LiveWillFragment fragment = new LiveWillFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_will, container, false);
        showActivityInfoList();
        return fragmentView;
    }



    private void showActivityInfoList() {
        //拿到TbcListView
        TbcListView tbcListView = (TbcListView)fragmentView.findViewById(R.id.live_will_listview);

        LiveWillAdapter liveWillAdapter = new LiveWillAdapter(tbcListView, getActivity());
        tbcListView.setAdapter(liveWillAdapter);
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                // A null item shows a data-source error toast instead of opening the detail
                // screen.
                if (activityInfo != null) {
                    Intent intent_DetailActivity = new Intent();
                    intent_DetailActivity.setClass(getActivity(), LiveDetailActivity.class);
                    // The detail screen gets the enableGain value and the whole activity object as
                    // extras, so PelvaDorActivityInfo must be Serializable or Parcelable for
                    // putExtra to accept it.
                    intent_DetailActivity.putExtra("enableGain",activityInfo.getEnableGain());
                    intent_DetailActivity.putExtra("PelvaDorActivityInfo",activityInfo);
                    startActivity(intent_DetailActivity);
                } else {
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        liveWillAdapter.updateData(true);
    }


}
