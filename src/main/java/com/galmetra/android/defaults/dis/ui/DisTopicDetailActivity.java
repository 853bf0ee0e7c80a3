/*
 * Shows one topic's posts under four sort tabs, with the topic title and a "发表" action in the
 * title bar. onCreate reads "topicId" and "pos". After recreation it restores the container id and
 * the tagged fragments, builds the page in code, selects the starting tab, and then fetches the
 * topic to fill in the title. selectTab creates each tab's fragment the first time that tab is
 * chosen, tagged "tab" plus its index, and after that only hides and shows fragments. The loaded
 * title and the current tab are passed on when the user opens the send screen. The container id
 * has to be restored before the view is built, so that restored fragments reattach to the same
 * container.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.presenter.DisTopicPresenter;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicCommentFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicDefaultFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicPraiseFragment;
import com.galmetra.android.defaults.dis.ui.fragment.DisTopicRewardFragment;
import com.galmetra.android.defaults.dis.view.DisTopicView;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 话题详情：话题标题、发表按钮，以及按最新 / 评论 / 点赞 / 打赏排序的四个动态列表.
 * <p>
 * Extras: "topicId"; after a post from this screen the send screen comes back with "hasNew" and
 * "pos" (the tab to show). The screen frame is built in code; each tab is one of the topic
 * fragments.
 */
public class DisTopicDetailActivity extends BaseMVPActivity<DisTopicPresenter> implements DisTopicView {

    /** 从话题详情发表动态时传给发表界面的来源 */
    public static final String FROM_TOPIC = "TOPIC";

    /**
     * The order fixes the tab indices: 0 latest, 1 comments, 2 praise, 3 reward. These indices
     * match the cases in createFragment.
     */
    private static final String[] TAB_TITLES = {"最新", "评论", "点赞", "打赏"};

    private String mTopicId;
    private String mTopicTitle;
    /**
     * Index of the selected tab. It starts from the "pos" extra, kept within 0..3, and is also
     * sent to the send screen.
     */
    private int mCurrentPos;
    private TextView mTitleTv;
    /**
     * View id of the fragment container. It is generated once and saved in onSaveInstanceState, so
     * fragments restored by the FragmentManager find the same container.
     */
    private int mContainerId;
    private final List<TextView> mTabViews = new ArrayList<>();
    /**
     * One fragment per tab, indexed like TAB_TITLES. Each slot stays null until that tab is first
     * selected or restored.
     */
    private final Fragment[] mFragments = new Fragment[TAB_TITLES.length];
    /**
     * The topic title request. It is cancelled in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    protected DisTopicPresenter initPresenter() {
        return new DisTopicPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTopicId = intent.getStringExtra("topicId");
        mCurrentPos = intent.getIntExtra("pos", 0);
        // An out-of-range value such as 7 or -1 falls back to 0 (the latest tab), because
        // selectTab indexes mFragments directly.
        if (mCurrentPos < 0 || mCurrentPos >= TAB_TITLES.length) {
            mCurrentPos = 0;
        }
        // After recreation the FragmentManager has already re-added the fragments under their
        // tags. Looking them up keeps selectTab from adding a second copy of a tab.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt("containerId");
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        // Must run before selectTab, which needs mTabViews filled for the colors and the container
        // for adding fragments.
        setContentView(buildContentView());
        selectTab(mCurrentPos);
        loadTopic();
    }

    private View buildContentView() {
        LinearLayout root = buildPage("", Color.WHITE);
        // Relies on buildPage putting the title bar at child 0 and the title TextView at that
        // bar's child 1. Any other layout makes these casts fail.
        RelativeLayout titleLayout = (RelativeLayout) root.getChildAt(0);
        mTitleTv = (TextView) titleLayout.getChildAt(1);
        addTitleBarAction(titleLayout, "发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSend();
            }
        });

        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
        }
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));

        FrameLayout container = new FrameLayout(this);
        // A new id is generated only when none was restored. A restored id keeps the old fragments
        // attached to this container.
        if (mContainerId == 0) {
            mContainerId = View.generateViewId();
        }
        container.setId(mContainerId);
        // Height 0 with weight 1 lets the container take all the height left under the title bar
        // and the tab row.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Any index other than 1–3 gives the default (latest) fragment.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return DisTopicCommentFragment.newInstance(mTopicId);
            case 2:
                return DisTopicPraiseFragment.newInstance(mTopicId);
            case 3:
                return DisTopicRewardFragment.newInstance(mTopicId);
            default:
                return DisTopicDefaultFragment.newInstance(mTopicId);
        }
    }

    /**
     * 切换排序：每个排序的列表只创建一次，切换时隐藏其他列表.
     */
    private void selectTab(int position) {
        mCurrentPos = position;
        int selectedColor = ResourcesUtils.getColor(R.color.themeColor);
        int normalColor = ResourcesUtils.getColor(R.color.app_title_text_color);
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(i == position ? selectedColor : normalColor);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other fragment that exists, so only one list is visible. Hidden fragments
        // keep their state and scroll position.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != position && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        // The tag "tab" plus the position is how onCreate finds this fragment again after
        // recreation.
        if (mFragments[position] == null) {
            mFragments[position] = createFragment(position);
            transaction.add(mContainerId, mFragments[position], "tab" + position);
        } else {
            transaction.show(mFragments[position]);
        }
        // Lets the switch go through even after state has been saved. If the saved state is later
        // restored, this transaction is lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取话题标题.
     */
    private void loadTopic() {
        // Without an id no request is made, and the title stays as buildPage left it.
        if (StringUtils.isEmpty(mTopicId)) {
            return;
        }
        DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
        mSubscription = discoverService.getTopicById(mTopicId)
                .compose(RxJavaUtil.<Topic>applySchedulersAndHandleError())
                .subscribe(new Observer<Topic>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored here, so the title simply stays empty.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Topic topic) {
                        if (topic != null) {
                            mTopicTitle = topic.getTitle();
                            // For a title "Weekly" the bar shows "#Weekly"; a null title clears
                            // the text. mTopicTitle is also what navigateToSend passes as "topic".
                            mTitleTv.setText(mTopicTitle == null ? "" : "#" + mTopicTitle);
                        }
                    }
                });
    }

    /**
     * 在当前话题下发表动态.
     */
    private void navigateToSend() {
        // Sends the title (null if the topic has not loaded yet), the id, the FROM_TOPIC source
        // and the current tab, so the send screen can report which tab to show.
        Intent intent = new Intent(this, DisColleagueSendActivity.class);
        intent.putExtra("topic", mTopicTitle);
        intent.putExtra("topicId", mTopicId);
        intent.putExtra("FROM", FROM_TOPIC);
        intent.putExtra("pos", mCurrentPos);
        startActivity(intent);
    }

    /**
     * Scrolls the given list to item firstNum. A negative position or a missing view does nothing.
     */
    @Override
    public void ChangeScroll(int firstNum, TbcRecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getRecyclerView() != null && firstNum >= 0) {
            recyclerView.getRecyclerView().scrollToPosition(firstNum);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", mContainerId);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request so onNext cannot touch mTitleTv after the screen is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
