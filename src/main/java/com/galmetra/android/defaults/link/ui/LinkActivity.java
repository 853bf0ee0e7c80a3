package com.galmetra.android.defaults.link.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;
import com.galmetra.android.defaults.link.adapter.LinkAdapter;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.OpenLinkMeeting;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.domain.TerminalInfo;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;
import com.galmetra.android.defaults.link.util.LinkUtil;
import com.galmetra.android.defaults.link.view.LinkView;
import com.galmetra.android.mc.character.StringUtils;
import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.NemoSDK;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 时光易见首页: entries to the contacts list and to dialling a number, the current concurrency
 * limit, and the recommended experts. Tapping an online expert calls the expert's terminal into a
 * meeting room and opens the call screen. The screen is built in code.
 */
public class LinkActivity extends BaseMVPActivity<LinkPresenter> implements LinkView {

    private TextView mConcurrentTv;
    private TextView mContactsTv;
    private TextView mEmptyTv;
    private RecyclerView mTerminalRecyclerView;
    private LinkAdapter mLinkAdapter;
    private List<OpenLinkTerminal> mTerminals = new ArrayList<OpenLinkTerminal>();
    private long lastClickTime = 0;

    @Override
    protected LinkPresenter initPresenter() {
        return new LinkPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        initTerminalList();
        mPresenter.getCurrentConcurrent();
        mPresenter.loadContactsData();
        mPresenter.getLinkTerminalInfo();
    }

    private View buildContentView() {
        LinearLayout root = buildPage("时光易见", getResources().getColor(R.color.app_background_gray));

        mContactsTv = addEntry(root, "通讯录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LinkActivity.this, LinkContactsActivity.class));
            }
        });
        addEntry(root, "号码连线", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LinkActivity.this, LinkConnectionActivity.class));
            }
        });

        mConcurrentTv = new TextView(this);
        mConcurrentTv.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        mConcurrentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mConcurrentTv.setPadding(dp(15), dp(10), dp(15), dp(4));
        root.addView(mConcurrentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView expertTitle = new TextView(this);
        expertTitle.setText("推荐专家");
        expertTitle.setTextColor(getResources().getColor(R.color.app_text_black));
        expertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        expertTitle.setPadding(dp(15), dp(6), dp(15), dp(6));
        root.addView(expertTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mEmptyTv = new TextView(this);
        mEmptyTv.setGravity(Gravity.CENTER);
        mEmptyTv.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        mEmptyTv.setPadding(0, dp(30), 0, dp(30));
        mEmptyTv.setVisibility(View.GONE);
        root.addView(mEmptyTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTerminalRecyclerView = new RecyclerView(this);
        mTerminalRecyclerView.setBackgroundColor(Color.WHITE);
        root.addView(mTerminalRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * 添加一行入口，返回该行的文字控件
     */
    private TextView addEntry(LinearLayout root, String text, View.OnClickListener listener) {
        TextView entry = new TextView(this);
        entry.setText(text);
        entry.setTextColor(getResources().getColor(R.color.app_text_black));
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        entry.setBackgroundColor(Color.WHITE);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setPadding(dp(15), 0, dp(15), 0);
        entry.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = dp(1);
        root.addView(entry, params);
        return entry;
    }

    private void initTerminalList() {
        mTerminalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinkAdapter = new LinkAdapter(this);
        mLinkAdapter.setLinkPresenter(mPresenter);
        mLinkAdapter.setDatas(mTerminals);
        mLinkAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (position >= 0 && position < mTerminals.size()) {
                    callExpert(mTerminals.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        mTerminalRecyclerView.setAdapter(mLinkAdapter);
    }

    @Override
    public void setCurrentConcuurrent(Integer currentConcuurrent) {
        mConcurrentTv.setText("最大通话人数：" + currentConcuurrent);
    }

    @Override
    public void showContactsList(List<EimContacts> domainList) {
        int size = domainList == null ? 0 : domainList.size();
        mContactsTv.setText("通讯录（" + size + "人）");
    }

    @Override
    public void showTerminalInfoList(List<OpenLinkTerminal> terminalInfoList) {
        mTerminals = terminalInfoList != null ? terminalInfoList : new ArrayList<OpenLinkTerminal>();
        mLinkAdapter.setDatas(mTerminals);
        mLinkAdapter.notifyDataSetChanged();
        if (mTerminals.isEmpty()) {
            mEmptyTv.setText("暂无推荐专家");
            mEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTerminalInfoListFail() {
        mEmptyTv.setText("获取推荐专家失败");
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * 呼叫专家：专家终端不在线时提示，否则把终端呼入会议室后进入通话
     */
    private void callExpert(final OpenLinkTerminal terminal) {
        showProgress();
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<OpenLinkMeeting>> observable = linkService.appCallTerminalNew(terminal.getExpertId());
        observable.compose(RxJavaUtil.<OpenLinkMeeting>applySchedulersAndHandleError()).subscribe(new Observer<OpenLinkMeeting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                showErrorMessage(appErrorInfo);
            }

            @Override
            public void onNext(OpenLinkMeeting openLinkMeeting) {
                hideProgress();
                if (openLinkMeeting == null || StringUtils.isEmpty(openLinkMeeting.getMeetingNumber())) {
                    ActivityUtils.showShortToast(LinkActivity.this, "呼叫无效，请稍后再拨");
                } else if ("offline".equals(openLinkMeeting.getTerminalStatus())) {
                    ActivityUtils.showShortToast(LinkActivity.this, "终端不在线，请稍后再试");
                } else {
                    countExpertConnectionTimes(terminal.getExpertId());
                    enterMeeting(terminal, openLinkMeeting.getMeetingNumber());
                }
            }
        });
    }

    private void enterMeeting(final OpenLinkTerminal terminal, final String meetingNumber) {
        NemoSDK.getInstance().loginExternalAccount(LinkUtil.displayName, MainApplication.getUserId_2(), new ConnectNemoCallback() {
            @Override
            public void onSuccess(String s) {
                TerminalInfo terminalInfo = terminal.getTerminalInfo();
                Intent intent = new Intent(LinkActivity.this, CallActivity.class);
                if (terminalInfo != null && terminalInfo.getNumber() != null) {
                    intent.putExtra("linkNumber", terminalInfo.getNumber().toString());
                }
                if (terminalInfo != null) {
                    intent.putExtra("terminalid", terminalInfo.getTerminalId());
                }
                intent.putExtra("isfromterminal", true);
                intent.putExtra("linkName", terminal.getExpertName());
                intent.putExtra("meetingId", meetingNumber);
                intent.putExtra("linkUrl", terminal.getExpertHeadImg());
                intent.putExtra("myNumber", s);
                startActivity(intent);
            }

            @Override
            public void onFailed(int i) {
                ActivityUtils.showShortToast(LinkActivity.this, "网络错误，请稍后再拨");
            }
        });
    }

    /**
     * 更新专家的连线次数，结果不影响通话
     */
    private void countExpertConnectionTimes(String expertId) {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        linkService.countExpertConnectionTimes(expertId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                    }
                });
    }
}
