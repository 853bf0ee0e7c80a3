/*
 * Runs a two-level screen inside one activity: the activity's signs and, for a chosen sign, each
 * person's result, swapped in and out of one content frame under the shared title bar.
 * mCurrentSign records which level is shown, and both the back key and the title back button step
 * from results to the sign list before leaving. For an ended sign, checkbox changes collect in
 * mChangedSigns, and the right button hands them to the presenter, which either only archives or
 * saves and then archives. The presenter's success callbacks below either return to the sign list
 * or reload the results, and the presenter is detached in onDestroy.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.tam.adapter.TamSignManageAdapter;
import com.galmetra.android.defaults.tam.adapter.TamSignManageDetailAdapter;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.tam.presenter.TamSignManageDetailPresenter;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.view.TamSignManageDetailView;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到管理：活动的全部签到；点击一次签到查看每个人的签到结果。已结束的签到可以修改个人的签到结果并归档。
 * Extra: "activityId".
 */
public class TamSignManageActivity extends BaseAppCompatActivity implements TamSignManageDetailView {

    private String mActivityId;
    private LinearLayout mPage;
    private FrameLayout mContent;
    private TbcListView mSignListView;
    private TamSignManageAdapter mSignAdapter;

    /**
     * Built in onCreate with this activity as its view; it reports back through the three show
     * methods of TamSignManageDetailView.
     */
    private TamSignManageDetailPresenter mDetailPresenter;
    /** The sign whose results are shown; null while the sign list is shown. */
    private LaunchSignInfo mCurrentSign;
    /**
     * Replaced by a new adapter each time a sign's results open, and left set after returning to
     * the list.
     */
    private TamSignManageDetailAdapter mDetailAdapter;
    /** Results changed on this screen and not saved yet. */
    private final List<UserSignInfo> mChangedSigns = new ArrayList<UserSignInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra("activityId");
        mDetailPresenter = new TamSignManageDetailPresenter(this);
        mPage = TamPageUtil.createPage(this, "签到管理");
        mContent = new FrameLayout(this);
        TamPageUtil.addContent(mPage, mContent);
        setContentView(mPage);
        // Replaces the handler createPage put on the back button, which would finish the activity
        // even while a sign's results are shown.
        mPage.findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        showSignList();
    }

    private void showSignList() {
        // Clearing both here means unsaved result changes are dropped whenever the list is shown
        // again.
        mCurrentSign = null;
        mChangedSigns.clear();
        TamPageUtil.setTitle(mPage, "签到管理");
        // Hides the archive button that an ended sign's results may have shown.
        mPage.findViewById(R.id.right_btn).setVisibility(View.GONE);
        // The list view and its adapter are built once and reused on every return from a sign's
        // results.
        if (mSignListView == null) {
            mSignListView = new TbcListView(this);
            mSignAdapter = new TamSignManageAdapter(mSignListView, mActivityId, this);
            mSignListView.setAdapter(mSignAdapter);
            mSignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof LaunchSignInfo) {
                        showSignDetail((LaunchSignInfo) item);
                    }
                }
            });
        }
        // The frame holds one child at a time, so it is emptied before the list goes in.
        mContent.removeAllViews();
        mContent.addView(mSignListView);
        mSignAdapter.updateData(true);
    }

    private void showSignDetail(LaunchSignInfo signInfo) {
        mCurrentSign = signInfo;
        mChangedSigns.clear();
        TamPageUtil.setTitle(mPage, "签到详情");
        TbcListView detailListView = new TbcListView(this);
        // A new list view and adapter are built for each sign, with that sign's status and id, so
        // nothing from an earlier sign's results carries over.
        mDetailAdapter = new TamSignManageDetailAdapter(detailListView, mActivityId, signInfo.getStatus(),
                signInfo.getSignId(), this);
        mDetailAdapter.setOnSignCheckboxChangedListener(new TamSignManageDetailAdapter.OnSignCheckboxChangedListener() {
            @Override
            public void OnSignCheckboxChanged(boolean currentSignSuccess, UserSignInfo userSignInfo) {
                // The new value is written into the listed item itself, so the redraw shows it.
                // The same object toggled twice is found by contains and kept once, and it is sent
                // with its last value, e.g. ticked then unticked goes out as false.
                userSignInfo.setSignSuccess(currentSignSuccess);
                if (!mChangedSigns.contains(userSignInfo)) {
                    mChangedSigns.add(userSignInfo);
                }
                mDetailAdapter.notifyDataSetChanged();
            }
        });
        detailListView.setAdapter(mDetailAdapter);
        mContent.removeAllViews();
        mContent.addView(detailListView);
        // Only an ended sign can be corrected and archived.
        if ("SIGN_END".equals(signInfo.getStatus())) {
            TamPageUtil.setRightButton(mPage, "归档", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileCurrentSign();
                }
            });
        } else {
            // Any other status, including null, hides the button, so such results can be toggled
            // but not saved from here.
            mPage.findViewById(R.id.right_btn).setVisibility(View.GONE);
        }
        mDetailAdapter.updateData(true);
    }

    /**
     * Saves the corrected results first when there are any, then archives.
     */
    private void fileCurrentSign() {
        // Guards against a click arriving while the sign list is shown.
        if (mCurrentSign == null) {
            return;
        }
        if (mChangedSigns.isEmpty()) {
            mDetailPresenter.filedSign(mCurrentSign.getSignId());
        } else {
            // A copy is passed, so a later toggle or the clear in showSignList cannot change the
            // list the presenter received.
            mDetailPresenter.updateAndFiled(mCurrentSign.getSignId(), new ArrayList<UserSignInfo>(mChangedSigns));
        }
    }

    /**
     * Returning to the list also clears mCurrentSign and any pending changes.
     */
    @Override
    public void showFiledSignSuccess() {
        showToast("签到已归档");
        showSignList();
    }

    @Override
    public void showUpdateSignStatusSuccess() {
        // Stays on the results and reloads them; the pending changes are cleared because they are
        // now saved.
        mChangedSigns.clear();
        showToast("签到结果已保存");
        // mDetailAdapter is null until some sign's results have been opened.
        if (mDetailAdapter != null) {
            mDetailAdapter.updateData(true);
        }
    }

    /**
     * Like archiving alone, this leaves the results and shows the refreshed sign list.
     */
    @Override
    public void showUpdateAndFiledSuccess() {
        showToast("签到结果已保存并归档");
        showSignList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a sign's results returns to the sign list rather than leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentSign != null) {
            showSignList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same two-level rule as onKeyDown, for the title bar's back button.
     */
    private void goBack() {
        if (mCurrentSign != null) {
            showSignList();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the presenter's link to this activity, made in onCreate, before the superclass
        // tears the activity down.
        mDetailPresenter.detachView();
        super.onDestroy();
    }
}
