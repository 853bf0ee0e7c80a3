/*
 * Shows one ranking as a list built in code. onCreate reads the id, name and type extras, builds a
 * page with an empty-state label above a ListView, and then calls loadRankList to fetch entries
 * from HomeService. Success and failure both end in showRankList, which refills the shared
 * mRankLists and toggles the label. The adapter reads only that list. The subscription is kept so
 * that onDestroy can cancel a request that is still running.
 */
package com.galmetra.android.defaults.dis.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 排行榜明细（首页排行榜点进来）.
 * <p>
 * Extras: {@link HomeFragment#RANKID} and {@link HomeFragment#RANKNAME} for the list, and the rank
 * type (RANK_ACTIVE, RANK_STUDY or RANK_RICH). HomeFragment puts the type under its rankType
 * field, which is never assigned, so the type arrives under the null key. The screen is built in
 * code.
 */
public class DisRankListActivity extends BaseAppCompatActivity {

    /**
     * The one backing list for the adapter. It is cleared and refilled, never replaced, so the
     * adapter always reads this same instance.
     */
    private final List<RankList> mRankLists = new ArrayList<>();
    private RankAdapter mAdapter;
    private TextView mEmptyTv;
    /**
     * Kept only so that onDestroy can unsubscribe.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rankId = getIntent().getStringExtra(HomeFragment.RANKID);
        String rankName = getIntent().getStringExtra(HomeFragment.RANKNAME);
        // Reads whatever was stored under the null key. If nothing was stored there, rankType is
        // null and is passed to the service as null.
        String rankType = getIntent().getStringExtra((String) null);

        // Falls back to the fixed title when the name extra is missing or blank.
        LinearLayout root = buildPage(StringUtils.isNotBlank(rankName) ? rankName : "排行榜", Color.WHITE);

        mEmptyTv = new TextView(this);
        mEmptyTv.setText("暂无排名");
        mEmptyTv.setGravity(Gravity.CENTER);
        mEmptyTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        // Hidden until a load ends with no rows, so the label does not show while the request is
        // running.
        mEmptyTv.setVisibility(View.GONE);
        root.addView(mEmptyTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        ListView listView = new ListView(this);
        mAdapter = new RankAdapter();
        listView.setAdapter(mAdapter);
        // A height of 0 with weight 1 makes the list fill the space left below the label.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Called only after setContentView, so mEmptyTv and mAdapter exist before any result
        // arrives.
        loadRankList(rankId, rankType);
    }

    private void loadRankList(String rankId, String rankType) {
        // The indicator is hidden again in onError and in onNext.
        showProgress();
        HomeService homeService = ServiceManager.getService(HomeService.class);
        mSubscription = homeService.listRankDetail(rankId, rankType)
                .compose(RxJavaUtil.<List<RankList>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<RankList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        showErrorMessage(appErrorInfo);
                        // Passing null clears the rows and shows the empty label, so a failed load
                        // does not leave earlier rows on screen.
                        showRankList(null);
                    }

                    @Override
                    public void onNext(List<RankList> rankLists) {
                        hideProgress();
                        showRankList(rankLists);
                    }
                });
    }

    /**
     * Both null and an empty list leave mRankLists empty and make the label visible. Any other
     * list is copied in full.
     */
    private void showRankList(List<RankList> rankLists) {
        mRankLists.clear();
        if (rankLists != null) {
            mRankLists.addAll(rankLists);
        }
        mEmptyTv.setVisibility(mRankLists.isEmpty() ? View.VISIBLE : View.GONE);
        // Needed after each refill; without it the ListView keeps drawing the old row count.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops pending callbacks, so they cannot touch the views of a destroyed
        // activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 头像地址：相对地址前加上主机，没有新头像时用旧头像地址.
     */
    private static String getFaceUrl(RankList rankList) {
        if (StringUtils.isNotBlank(rankList.getFaceUrl())) {
            String faceUrl = rankList.getFaceUrl();
            return faceUrl.startsWith("http") ? faceUrl : "http://" + AppEnvConstants.host + faceUrl;
        }
        return rankList.getOldFaceUrl();
    }

    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRankLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mRankLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViews views;
            // Row views are built only when there is no recycled row. A recycled row carries its
            // ItemViews in the tag set below.
            if (convertView == null) {
                LinearLayout itemLayout = new LinearLayout(DisRankListActivity.this);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemLayout.setPadding(dp(16), dp(10), dp(16), dp(10));
                views = new ItemViews();
                views.noTv = new TextView(DisRankListActivity.this);
                views.noTv.setGravity(Gravity.CENTER);
                views.noTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // A fixed 32dp width keeps the rank numbers aligned from row to row.
                itemLayout.addView(views.noTv, new LinearLayout.LayoutParams(dp(32), ViewGroup.LayoutParams.WRAP_CONTENT));
                views.faceIv = new ImageView(DisRankListActivity.this);
                LinearLayout.LayoutParams faceLp = new LinearLayout.LayoutParams(dp(40), dp(40));
                faceLp.leftMargin = dp(8);
                faceLp.rightMargin = dp(10);
                itemLayout.addView(views.faceIv, faceLp);
                views.nameTv = new TextView(DisRankListActivity.this);
                views.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                views.nameTv.setSingleLine(true);
                views.nameTv.setEllipsize(TextUtils.TruncateAt.END);
                views.nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
                // With weight 1 the name takes the free width and is ellipsized on one line, which
                // keeps the score visible.
                itemLayout.addView(views.nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                views.scoreTv = new TextView(DisRankListActivity.this);
                views.scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                views.scoreTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                itemLayout.addView(views.scoreTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                itemLayout.setTag(views);
                convertView = itemLayout;
            } else {
                views = (ItemViews) convertView.getTag();
            }
            RankList rankList = mRankLists.get(position);
            // Uses the server's rank when it is present and position + 1 otherwise. For example,
            // the third row with no rank shows 3.
            int rankNo = rankList.getRankNo() != null ? rankList.getRankNo() : position + 1;
            views.noTv.setText(String.valueOf(rankNo));
            // Any rank up to 3 gets the highlight color; higher ranks get the hint color.
            views.noTv.setTextColor(rankNo <= 3 ? ResourcesUtils.getColor(R.color.color_E54545)
                    : ResourcesUtils.getColor(R.color.app_hint_text_color));
            views.nameTv.setText(rankList.getUserName());
            views.scoreTv.setText(rankList.getScore() == null ? "" : rankList.getScore());
            String faceUrl = getFaceUrl(rankList);
            // Both branches set an image, so a recycled row never keeps the previous row's face.
            // Glide crops the picture to a circle, caches it on disk and shows the default cover
            // if loading fails.
            if (StringUtils.isNotBlank(faceUrl)) {
                Glide.with(DisRankListActivity.this).load(faceUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(DisRankListActivity.this))
                        .error(R.drawable.user_head_img_default_cover)
                        .into(views.faceIv);
            } else {
                views.faceIv.setImageResource(R.drawable.user_head_img_default_cover);
            }
            return convertView;
        }
    }

    /**
     * Per-row view references, stored in the row's tag so that getView can rebind them without
     * rebuilding the row.
     */
    private static class ItemViews {
        TextView noTv;
        ImageView faceIv;
        TextView nameTv;
        TextView scoreTv;
    }
}
