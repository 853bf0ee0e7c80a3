/*
 * Lists each application that has unread notices, with its count, and opens that application when
 * its row is tapped. Each onResume re-requests counts from HomeService.getAppNoticeInfo for the
 * codes NcUtil supplies. showNoticeInfo refills two parallel lists, and the inner adapter reads
 * them by position to draw rows. The click listener reads the same lists to pick the app. The
 * empty hint shows whenever no app has a positive count, including after a failed request, and
 * onDestroy cancels the request still held.
 */
package com.galmetra.android.defaults.nc.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * 通知中心：按应用列出未读通知数，点击打开对应应用.
 * 界面在代码中构建.
 */
public class NoticeCenterActivity extends BaseAppCompatActivity {

    /**
     * Parallel lists where index i of mAppCodes pairs with index i of mCounts; both change
     * together, only in showNoticeInfo.
     */
    private final List<String> mAppCodes = new ArrayList<>();
    private final List<Long> mCounts = new ArrayList<>();
    private NoticeAdapter mAdapter;
    private TextView mEmptyTv;
    /**
     * Replaced on every onResume; onDestroy unsubscribes whichever request is held at that moment.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are refetched each time the page returns to the front, for example after coming
        // back from an app opened here.
        loadNoticeInfo();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private View buildContentView() {
        LinearLayout root = buildPage("通知中心", Color.WHITE);

        mEmptyTv = new TextView(this);
        mEmptyTv.setText("暂无通知");
        mEmptyTv.setGravity(Gravity.CENTER);
        mEmptyTv.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        mEmptyTv.setVisibility(View.GONE);
        // A fixed 120dp hint above the list, hidden until showNoticeInfo finds no app to show.
        root.addView(mEmptyTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        ListView listView = new ListView(this);
        mAdapter = new NoticeAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws from, so the row tapped and the
                // app opened match.
                String appCode = mAppCodes.get(position);
                MobileAppUtil.openDefaultApp(NoticeCenterActivity.this, appCode,
                        MobileAppUtil.getAppName(appCode), "NOTICE_CENTER");
            }
        });
        // Zero height with weight 1 lets the list fill the space left below the hint.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * 获取各应用的未读通知数
     */
    private void loadNoticeInfo() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        mSubscription = homeService.getAppNoticeInfo(NcUtil.getNoticeAppCodesStr())
                .compose(RxJavaUtil.<Map<String, Long>>applySchedulersAndHandleError())
                .subscribe(new Observer<Map<String, Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A toast appears only when the converted error has a non-empty cause. The
                        // list is then cleared through showNoticeInfo(null), which shows the empty
                        // hint.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        if (StringUtils.isNotEmpty(appErrorInfo.getCause())) {
                            ActivityUtils.showCenterShortToast(NoticeCenterActivity.this, appErrorInfo.getCause());
                        }
                        showNoticeInfo(null);
                    }

                    @Override
                    public void onNext(Map<String, Long> noticeInfo) {
                        showNoticeInfo(noticeInfo);
                    }
                });
    }

    /**
     * 显示有未读通知的应用
     */
    private void showNoticeInfo(Map<String, Long> noticeInfo) {
        // Both lists are cleared first, so an empty reply or a failure removes stale rows.
        mAppCodes.clear();
        mCounts.clear();
        if (noticeInfo != null) {
            // Row order follows the map's iteration order.
            for (Map.Entry<String, Long> entry : noticeInfo.entrySet()) {
                Long count = entry.getValue();
                // Only positive counts make a row; for example, {a: 3, b: 0, c: null} yields one
                // row, for a.
                if (count != null && count > 0) {
                    mAppCodes.add(entry.getKey());
                    mCounts.add(count);
                }
            }
        }
        mEmptyTv.setVisibility(mAppCodes.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAppCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return mAppCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout itemLayout;
            // A recycled row is reused only when it is a LinearLayout. Its children are read by
            // index, 0 for the name and 1 for the count, so the build order below must stay.
            if (convertView instanceof LinearLayout) {
                itemLayout = (LinearLayout) convertView;
            } else {
                itemLayout = new LinearLayout(NoticeCenterActivity.this);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                itemLayout.setPadding(dp(16), dp(14), dp(16), dp(14));
                TextView nameTv = new TextView(NoticeCenterActivity.this);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nameTv.setTextColor(ResourcesUtils.getColor(R.color.app_title_text_color));
                itemLayout.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView countTv = new TextView(NoticeCenterActivity.this);
                countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                countTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                itemLayout.addView(countTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The name falls back to the raw app code when getAppName returns an empty value.
            String appCode = mAppCodes.get(position);
            String appName = MobileAppUtil.getAppName(appCode);
            ((TextView) itemLayout.getChildAt(0)).setText(StringUtils.isEmpty(appName) ? appCode : appName);
            // Counts above 99 are capped in the text: 120 shows "99+", 7 shows "7".
            long count = mCounts.get(position);
            ((TextView) itemLayout.getChildAt(1)).setText(count > 99 ? "99+" : String.valueOf(count));
            return itemLayout;
        }
    }
}
