/*
 * Lists paid albums and can show a floating playback panel above them. The "isShow" extra decides
 * at creation whether the floating container is shown and a QtkFloatPlayFragment is placed in it
 * under FRAGMENTTAG. On each resume, if no fragment with that tag exists yet but QtkPlayService
 * has a current track that is playing, the container is shown and the fragment is added then. The
 * presenter's loadData, started from initViews, calls back showChargeAlbumList, which fills a
 * RecyclerView or shows an empty-text view instead. Tapping an album opens QtkAlbumDetailActivity
 * with its id and passes isShow on.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkChargeAlbumAdapter;
import com.galmetra.android.defaults.qtk.domain.OpenAlbumInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkChargeAlbumPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.util.DividerItemDecoration;
import com.galmetra.android.defaults.qtk.view.QtkChargeAlbumView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

//付费专辑列表
public class QtkChargeAlbumActivity extends BaseMVPActivity<QtkChargeAlbumPresenter> implements QtkChargeAlbumView,
        QtkChargeAlbumAdapter.RecyclerViewItemClickListener {
    RecyclerView mRecyclerView;
    TextView mEmptyTextView;
    /**
     * Taken from the "isShow" extra (false when absent) and forwarded unchanged to the album
     * detail screen on each album click.
     */
    boolean isShow;
    /**
     * The same tag is used both when adding the floating fragment and when looking it up on
     * resume, which is how the resume path tells whether one is already present.
     */
    private static final String FRAGMENTTAG="com.galmetra.android.defaults.qtk.ui.QtkChargeAlbumActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_charge_album);

        // initData already touches the layout through findViewById, so it relies on setContentView
        // having run first.
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        isShow=intent.getBooleanExtra("isShow",false);

        showFloaPlayFragment();
    }

    private void showFloaPlayFragment() {
        if (isShow) {
            findViewById(R.id.qtk_play_float_container).setVisibility(View.VISIBLE);

            // Adding the fragment here, during onCreate, means the tag lookup in onResume finds it
            // and does not add a second one.
            initQtkFloatPlayFragment();
        } else {
            // With isShow false the container is hidden, but onResume can still reveal it later if
            // playback is running.
            findViewById(R.id.qtk_play_float_container).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        initFinishBtn(R.id.return_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.qtk_charge_album_recycler_view);
        mEmptyTextView = (TextView)findViewById(R.id.qtk_charge_album_empty_textview);

        // Loading starts only after mRecyclerView and mEmptyTextView are found, because the
        // presenter's callback writes to both views.
        mPresenter.loadData();
    }

    @Override
    protected QtkChargeAlbumPresenter initPresenter() {
        return new QtkChargeAlbumPresenter(this);
    }

    @Override
    public void showChargeAlbumList(List<OpenAlbumInfo> chargeAlbumList) {
        // The list is serialized to JSON only to write it to the debug log; the result is not used
        // for display.
        Gson gson = new Gson();
        String s = gson.toJson(chargeAlbumList);
        LogUtil.debug("s------------>" + s);

        // A list with entries shows the RecyclerView and hides the empty text; otherwise the two
        // views swap, so exactly one of them is visible after each call.
        if (ListUtil.isNotEmptyList(chargeAlbumList)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);

            // Each call creates a new adapter and layout manager, and also adds another divider
            // decoration to the same RecyclerView.
            QtkChargeAlbumAdapter adapter = new QtkChargeAlbumAdapter(this, mRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

            mRecyclerView.setAdapter(adapter);
            // The data is set after the adapter is attached, so notifyDataSetChanged is what makes
            // the rows draw.
            adapter.setData(chargeAlbumList);
            adapter.notifyDataSetChanged();
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(OpenAlbumInfo openAlbumInfo) {
        Intent intent = new Intent();
        // The album id is sent as a string; for example, album id 42 goes out as "42". The
        // dimension extra is always empty from this screen.
        intent.putExtra("album_id", String.valueOf(openAlbumInfo.getAlbumId()));
        intent.putExtra("dimension", "");
        intent.putExtra("isShow",isShow);
        intent.setClass(this, QtkAlbumDetailActivity.class);
        startActivity(intent);
    }

    private void initQtkFloatPlayFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        QtkFloatPlayFragment qtkFloatPlayFragment = QtkFloatPlayFragment.newInstance();

        // replace swaps out whatever fragment is already in the container, so the container holds
        // at most the one just created.
        transaction.replace(R.id.qtk_play_float_container,qtkFloatPlayFragment,FRAGMENTTAG);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFloatPlayFragmentOnResume();
    }


    private void showFloatPlayFragmentOnResume(){
        QtkFloatPlayFragment qtkFloatPlayFragment = (QtkFloatPlayFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENTTAG);
        // This covers the case where the screen opened without the panel (isShow false) but
        // playback has started since then; if a fragment with the tag exists, nothing changes.
        if(qtkFloatPlayFragment==null){
            Track track = QtkPlayService.getInstance().getCurrentTrack();

            // Both conditions are needed: a current track that is paused does not bring up the
            // panel.
            if(track!=null&&QtkPlayService.getInstance().isPlaying()){
                findViewById(R.id.qtk_play_float_container).setVisibility(View.VISIBLE);
                initQtkFloatPlayFragment();
            }

        }
    }

}
