package com.galmetra.android.defaults.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.ui.TaskMainActivity;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView, OnClickListener {

    public static final String RANK_ACTIVE = "RANK_ACTIVE";
    public static final String RANK_RICH = "RANK_RICH";
    public static final String RANK_STUDY = "RANK_STUDY";
    public static boolean checkIsZoDZCorp;
    public static boolean openWaterMark;

    public static Boolean enabledCustomRank = false;
    public static String RANKID = "RANKID";
    public static String RANKNAME = "RANKNAME";
    private String rankType;

    private Context mContext;
    private View mfragmentView;
    private HomeScrollViewExtend mHomeScrollViewExtend;
    private RelativeLayout mHomeTitleRelativeLayout;
    private ViewPager mBannerViewPager;
    private HomeBannerPagerAdapter mBannerAdapter;
    private RelativeLayout mARBtnLayout;
    private RelativeLayout mHeadlineLayout;
    private HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;
    private RecyclerView mCommonModelListView;
    private LinearLayout mTodayTaskLayout;
    private TextView mUnCompleteTaskCountTv;
    private HomeTodayTaskAdapter mTodayTaskAdapter;
    private TextView mTodayTaskReadMoreBtn;
    private ImageView mMsgNoticePoint;
    private PopupWindow mFunctionMenu;
    private RelativeLayout titleRl;

    private boolean mIsBannerAutoPlay = false;
    private boolean mAllowBannerAutoPlay = false;
    private boolean mIsShowing = true;
    private boolean mIsEimEnabled = false;
    private boolean mIsSeeEnabled = false;
    private ImageView[] pots;
    private int mDefaultAppNoticeCount = 0;
    private int mEimNoticeCount = 0;
    private LinearLayout mLatestCoursesLayout;
    private HomeLatestCoursesAdapter mCoursesAdapter;
    private ElsCourseInfo mTaskCourseInfo;
    private boolean isBackFromTaskMain;
    private StatusBarSet mStatusBarSet;
    private int titleRlHeight;

    private LinearLayout rankActive_layout;
    private LinearLayout rankRich_layout;
    private LinearLayout rankStudy_layout;
    private LinearLayout mRankListLayout;
    private List<String> rankListId = new ArrayList<>();
    private List<String> rankListName = new ArrayList<>();
    private boolean showConstruction = false;
    private boolean mIsElsEnabled = true;

    private static final int UPDATE_PAGE = 100;
    private static final int STOP_UPDATE = 200;
    private static final long AUTOPLAY_DELAY = 3000;
    private static final String TAG = "HomeFragment";

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.home_fragment, container, false);
        initData();
        initComponents();
        loadData();
        initListeners();
        return mfragmentView;
    }

    private void initData() {
        mContext = mfragmentView.getContext();
        // These flags are read before loadData, which uses them to decide whether to request
        // courses and EIM badge counts.
        mIsEimEnabled = MobileAppLocalDataSource.getMobileAppByAppCode("im_information_manager") != null;
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_active_list_layout:
                view.getBackground();
                Intent actviteIntent = new Intent(mContext, DisRankListActivity.class);
                actviteIntent.putExtra(rankType, RANK_ACTIVE);
                // get(0) throws IndexOutOfBoundsException if the rank lists have not been filled
                // yet. That cannot happen from the rank views themselves, because their click
                // listener is set only in showRankListMessage.
                if (rankListId.get(0) != null && rankListName.get(0) != null) {
                    actviteIntent.putExtra(RANKID, rankListId.get(0));
                    actviteIntent.putExtra(RANKNAME, rankListName.get(0));
                }
                startActivity(actviteIntent);
                break;

            case R.id.home_super_scholar_list_layout:
                view.getBackground();
                // A tag of 1 is set on rank views whose status is UNDER_CONSTRUCTION. Those show a
                // toast instead of opening the list.
                Object tag = view.getTag();
                if (tag != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent intent = new Intent(mContext, DisRankListActivity.class);
                    intent.putExtra(rankType, RANK_STUDY);
                    if (rankListId.get(1) != null && rankListName.get(1) != null) {
                        intent.putExtra(RANKID, rankListId.get(1));
                        intent.putExtra(RANKNAME, rankListName.get(1));
                    }
                    startActivity(intent);
                }
                break;

            case R.id.home_rich_redneck_list_layout:
                Object tagRich = view.getTag();
                if (tagRich != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent intent2 = new Intent(mContext, DisRankListActivity.class);
                    intent2.putExtra(rankType, RANK_RICH);
                    if (rankListId.get(2) != null && rankListName.get(2) != null) {
                        intent2.putExtra(RANKID, rankListId.get(2));
                        intent2.putExtra(RANKNAME, rankListName.get(2));
                    }
                    startActivity(intent2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The receiver is registered only when the app with code im_information_manager exists.
     * onDestroy unregisters it in any case and swallows the exception if it was never registered.
     */
    private void loadData() {
        mPresenter.getARSettingStatus();
        mPresenter.getBannerInfo();
        mPresenter.getCommonModelList();
        mPresenter.getDailyHeadlineList();
        mPresenter.getTodayTaskList();
        mPresenter.getTopThreeRanksByType();
        if (mIsElsEnabled) {
            mPresenter.getLatestCourses();
        }
        if (mIsEimEnabled) {
            IntentFilter filter = new IntentFilter("unread_count_broadcast");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
            mPresenter.getCurrentEimBadgeCount();
        }
        mPresenter.checkIsZoDZCorp();
        mPresenter.getEnableWaterMark();
    }

    private void loadRefreshData() {
        mPresenter.getAppNoticeInfo();
    }

    private void initComponents() {
        mHomeTitleRelativeLayout = (RelativeLayout) mfragmentView.findViewById(R.id.home_title_rl);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DeviceInfoUtil.getStatusBarHeight(getActivity()), 0, 0);
        mHomeTitleRelativeLayout.setLayoutParams(lp);
        ImageView msgNoticeBtn = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_btn);
        if (msgNoticeBtn != null) {
            msgNoticeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, NoticeCenterActivity.class));
                }
            });
        }
        mMsgNoticePoint = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_point);
        ImageView menuBtn = (ImageView) mfragmentView.findViewById(R.id.home_more_menu_btn);
        if (menuBtn != null) {
            mFunctionMenu = initFunctionMenu();
            menuBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFunctionMenu(view);
                }
            });
        }
        mBannerViewPager = (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
        mCommonModelListView = (RecyclerView) mfragmentView.findViewById(R.id.home_common_model_listview);
        mCommonModelListView.setFocusable(false);
        mCommonModelListView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mHeadlineLayout = (RelativeLayout) mfragmentView.findViewById(R.id.home_daily_headline_layout);
        if (mHeadlineLayout != null) {
            mHeadlineLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
                }
            });
        }

        mHomeHeadlineScrollTopView = (HomeHeadlineScrollTopView) mfragmentView.findViewById(R.id.home_daily_headline_content_wheel);
        mHomeHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View v, DailyHeadline dailyHeadline) {
                ActivityUtils.startActivity(mContext, HeadlineIndexActivity.class);
            }
        });

        mRankListLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_ranking_list_layout);

        mTodayTaskLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_today_task_layout);
        mUnCompleteTaskCountTv = (TextView) mfragmentView.findViewById(R.id.home_today_task_uncompleted_count_tv);
        RecyclerView todayTaskListView = (RecyclerView) mfragmentView.findViewById(R.id.home_today_task_listview);
        if (todayTaskListView != null) {
            todayTaskListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            todayTaskListView.setLayoutManager(layoutManager);
            mTodayTaskAdapter = new HomeTodayTaskAdapter(null, this);
            todayTaskListView.setAdapter(mTodayTaskAdapter);
            mTodayTaskAdapter.setOnTaskClickListener(new HomeTodayTaskAdapter.OnTaskClickListener() {
                @Override
                public void onModelTaskClick(String folderId, String mName, String taskId, Context context) {
                    //任务中心跳转到资源详情页面，是否从任务中心已经显示，需要重新加载数据
                    isBackFromTaskMain = true;
                    TaskUtil.navigateToTaskDetail(folderId, taskId, "android_banner", mName, mContext);
                }

                @Override
                public void onMicroTaskClick(String tmcId, Context context) {
                    isBackFromTaskMain = true;
                    mPresenter.getMultitaskCourseInfo(tmcId);
                }

                @Override
                public void onCourseTaskClick(String courseId, Activity context) {
                    isBackFromTaskMain = true;
                    ElsNativeUtil.checkUserCanLoadCourse(courseId, null, getActivity());
                }

                @Override
                public void onRoadMapTaskClick(String projectId) {
                    //进入地图详情
                    MapUtil.navigateToMapDetail(projectId, getActivity());
                }
            });
        }
        mTodayTaskReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_today_task_read_more_btn);
        if (mTodayTaskReadMoreBtn != null) {
            mTodayTaskReadMoreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackFromTaskMain = true;
                    ActivityUtils.startActivity(getActivity(), TaskMainActivity.class);
                }
            });
        }
        mLatestCoursesLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_latest_courses_layout);
        RecyclerView latestCourseListView = (RecyclerView) mfragmentView.findViewById(R.id.home_latest_courses_listview);
        if (latestCourseListView != null) {
            latestCourseListView.setFocusable(false);
            latestCourseListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mCoursesAdapter = new HomeLatestCoursesAdapter(null, this);
            latestCourseListView.setAdapter(mCoursesAdapter);
        }
        TextView courseReadMoreBtn = (TextView) mfragmentView.findViewById(R.id.home_latest_courses_read_more_btn);
        if (courseReadMoreBtn != null) {
            courseReadMoreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileAppUtil.openDefaultApp(getActivity(), "up_my_course"
                            , MobileAppUtil.getAppName("up_my_course"), "android_banner");
                }
            });
        }
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null hasAuth counts as no permission. Only the ZoDZ corp path checks it here; other
        // users go through the general course check again.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        if (checkIsZoDZCorp) {
            if (!hasAuth) {
                ActivityUtils.showShortToast(getActivity(), R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(getActivity(), mTaskCourseInfo
                        , elsCourseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(mTaskCourseInfo.getId(), null, getActivity());
        }
    }

    @Override
    public void openARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeARFunction() {
        if (mARBtnLayout != null) {
            mARBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommModel(List<MobileApp> commonApps) {
        HomeCommModelListAdapter commModelListAdapter = new HomeCommModelListAdapter(commonApps, this);
        mCommonModelListView.setAdapter(commModelListAdapter);
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlineList) {
        mHomeHeadlineScrollTopView.setData(headlineList);
    }

    @Override
    public void hideDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 绘制首页面头部的滚动图
     */
    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeList) {
        // Auto-play needs the setting on and more than one page. One page means there is nothing
        // to rotate to.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && (popularizeList.size() > 1);
        final ArrayList<HomeBannerBarFragment> list = new ArrayList<>();
        for (int i = 0; i < popularizeList.size(); i++) {
            PopularizeInfo info = popularizeList.get(i);
            String imageUrl = info.getImagePath();
            //有 subFileName3 时替换图片文件名
            if (StringUtils.isNotBlank(imageUrl)) {
                String imageName = info.getSubFileName3();
                if (StringUtils.isNotEmpty(imageName)) {
                    String oldName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
                    imageUrl = imageUrl.replace(oldName, imageName);
                }
            }
            HomeBannerBarFragment fragment = HomeBannerBarFragment.newInstance(info.getSourceType(),
                    info.getLinkTitle(), imageUrl, info.getResourceId(), info.getLinkUrl(), info.getPopularizeId());
            list.add(fragment);
        }
        // A list of n pages holds n-2 real banners plus the two wrap-around copies, so n-2 dots
        // are drawn; a single page has no copies and gets one dot. With 5 pages, 3 dots.
        showExtensionPots(list.size() == 1 ? 1 : list.size() - 2);

        // The pager adapter uses the child fragment manager, so it is only set up while the host
        // activity is alive and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager manager = getChildFragmentManager();
            mBannerAdapter = new HomeBannerPagerAdapter(manager, list);
            mBannerViewPager.setAdapter(mBannerAdapter);
            // Starts on page 1, the first real banner, so that swiping back reaches the
            // wrap-around copy at page 0. A single-page list has no copies and starts at 0.
            mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    changeExtensionPotsState(getRealPosition(list.size(), position));
                    if (mAllowBannerAutoPlay) {
                        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                        }
                        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling settles on a wrap-around copy, this jumps without animation
                    // to the matching real page, so the banner seems to loop. With 5 pages, page 4
                    // jumps to 1 and page 0 jumps to 3.
                    if (list.size() > 1) {
                        if ((state == ViewPager.SCROLL_STATE_IDLE)) {
                            if (mBannerViewPager.getCurrentItem() == list.size() - 1) {
                                mBannerViewPager.setCurrentItem(1, false);
                            }
                            if (mBannerViewPager.getCurrentItem() == 0) {
                                mBannerViewPager.setCurrentItem(list.size() - 2, false);
                            }
                        }
                    }
                }
            });
        }
        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    @Override
    public void showTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showUncompleteTaskCount(int uncompletedCount) {
        if (uncompletedCount == 0) {
            mUnCompleteTaskCountTv.setVisibility(View.GONE);
        } else {
            mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
            mUnCompleteTaskCountTv.setText(String.valueOf(uncompletedCount));
        }
    }

    @Override
    public void showTodayTaskList(List<TodayTaskInfo> studyTasks) {
        mTodayTaskAdapter.updateData(studyTasks);
    }

    @Override
    public void showTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos) {
        mCoursesAdapter.updateData(elsCourseInfos);
    }

    @Override
    public void getDefaultNoticeCount(int noticeCount) {
        mDefaultAppNoticeCount = noticeCount;
        updateMsgNoticePointStatus();
    }

    @Override
    public void getEimNoticeCount(int unreadCount) {
        mEimNoticeCount = unreadCount;
        updateMsgNoticePointStatus();
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent(getActivity(), TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        startActivity(intent);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private String getViewType(int postion) {
        String viewType = "";
        switch (postion) {
            case 0:
                viewType = "active";
                break;
            case 1:
                viewType = "super_scholar";
                break;
            case 2:
                viewType = "rich_redneck";
                break;
            default:
                break;
        }
        return viewType;
    }

    @Override
    public void showRankListMessage(List<RankList> rankLists) {
        mRankListLayout.setVisibility(View.VISIBLE);

        try {
            for (int i = 0; i < rankLists.size(); i++) {
                RankList rankList = rankLists.get(i);
                String rankStatus = rankList.getRankStatus();
                // rankListId gets one entry per item in order, so index i matches view position i.
                // rankListName also gets one entry per item, null when the name is blank, so its
                // indexes stay in step with rankListId.
                rankListId.add(rankList.getRankId());
                LogUtil.debug(TAG, "rankId:" + rankListId.get(i));

                String viewType = getViewType(i);
                int layout_id = R.id.class.getField("home_" + viewType + "_list_layout").getInt(null);

                LinearLayout linearLayout = (LinearLayout) mfragmentView.findViewById(layout_id);
                linearLayout.setOnClickListener(this);

                int text_id = R.id.class.getField("home_" + viewType + "_name").getInt(null);
                TextView textView = (TextView) mfragmentView.findViewById(text_id);
                textView.setText(rankList.getUserName());

                int rankListImg_id = R.id.class.getField("home_" + viewType + "_image").getInt(null);
                ImageView rankListImg = (ImageView) mfragmentView.findViewById(rankListImg_id);

                if (enabledCustomRank) {
                    rankListImg.setImageResource(R.drawable.champion_active);
                }

                if (StringUtils.isNotBlank(rankList.getRankName())) {
                    int text_rank_name = R.id.class.getField("home_" + viewType + "_rank_name").getInt(null);
                    TextView rankNameText = (TextView) mfragmentView.findViewById(text_rank_name);
                    rankNameText.setText(rankList.getRankName());
                    rankListName.add(rankList.getRankName());
                    LogUtil.debug(TAG, "rankName:" + rankListName.get(i));
                } else {
                    rankListName.add(null);
                }

                int img_id = R.id.class.getField("home_" + viewType + "_face_img").getInt(null);
                int crownImg_id = R.id.class.getField("home_" + viewType + "_imperial_crown").getInt(null);
                final ImageView faceImg = (ImageView) mfragmentView.findViewById(img_id);
                final ImageView crownImg = (ImageView) mfragmentView.findViewById(crownImg_id);

                // An under-construction rank hides its image, name, face and crown and is tagged
                // so that onClick shows a toast.
                if ("UNDER_CONSTRUCTION".equals(rankStatus)) {
                    //施工中
                    int constructionImg_id = R.id.class.getField("home_" + viewType + "_image").getInt(null);
                    int constructionText_id = R.id.class.getField("home_" + viewType + "_rank_name").getInt(null);
                    ImageView constructionImg = (ImageView) mfragmentView.findViewById(constructionImg_id);
                    TextView constructionText = (TextView) mfragmentView.findViewById(constructionText_id);
                    constructionImg.setVisibility(View.GONE);
                    constructionText.setVisibility(View.GONE);
                    faceImg.setVisibility(View.GONE);
                    crownImg.setVisibility(View.GONE);
                    linearLayout.setTag(1);
                    if (enabledCustomRank) {
                        linearLayout.setBackgroundResource(R.drawable.home_custom_rank_under_construction);
                    } else {
                        linearLayout.setBackgroundResource(R.drawable.home_custom_rank_under_construction);
                    }

                } else if ("NOT_EXIST".equals(rankStatus)) {
                    //暂无排名
                    Glide.with(this).load(R.drawable.home_rank_list_default)
                            .into(faceImg);
                    faceImg.setBackgroundResource(R.drawable.home_hollow_not_exist_circle);
                    Glide.with(this).load(R.drawable.home_imperial_crown_gray)
                            .into(crownImg);
                    textView.setText(R.string.home_no_userId);

                } else if ("ENABLE".equals(rankStatus)) {
                    //启用
                    setRankView(rankList, faceImg);

                } else {
                    LogUtil.warn(TAG, "unknown RankStatus");
                }
            }
        } catch (Exception e) {
        }
    }

    private void setRankView(RankList rankList, ImageView faceImg) {
        String faceUrl;
        // Relative face paths are prefixed with the app host over http. The old face URL is used
        // as it is. With neither, a default cover is shown.
        if (StringUtils.isNotBlank(rankList.getFaceUrl())) {
            faceUrl = "http://" + AppEnvConstants.host + rankList.getFaceUrl();
            Glide.with(this)
                    .load(faceUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(faceImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            faceImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else if (StringUtils.isNotBlank(rankList.getOldFaceUrl())) {
            faceUrl = rankList.getOldFaceUrl();
            Glide.with(this)
                    .load(faceUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(faceImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            faceImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            Glide.with(this).load(R.drawable.user_head_img_default_cover)
                    .into(faceImg);
        }
    }

    @Override
    public void showRankListMessageError(AppErrorInfo appErrorInfo) {
        mRankListLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorp) {
        checkIsZoDZCorp = isZoDZCorp == null ? false : isZoDZCorp;
    }

    @Override
    public void showGetWaterMark(Boolean isOpen) {
        openWaterMark = isOpen == null ? false : isOpen;
    }


    /**
     * The notice dot is shown when the default app count and the EIM unread count together are
     * above zero.
     */
    private void updateMsgNoticePointStatus() {
        int totalCount = mDefaultAppNoticeCount + mEimNoticeCount;
        mMsgNoticePoint.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The dots are appended to the layout and never removed, so calling this again adds more dots.
     * If dataSize is 0, pots[0] throws ArrayIndexOutOfBoundsException.
     */
    private void showExtensionPots(int dataSize) {
        LinearLayout potLayout = (LinearLayout) mfragmentView.findViewById(R.id.home_extend_bar_sliding_pot_layout);
        pots = new ImageView[dataSize];
        for (int i = 0; i < dataSize; i++) {
            ImageView potView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            potView.setLayoutParams(params);
            potView.setBackgroundResource(R.drawable.home_extension_pot_normal);
            potLayout.addView(potView);
            pots[i] = potView;
        }
        pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
    }

    /**
     * Maps a pager position to a dot index for a list padded with one wrap-around page at each
     * end. With 5 pages (3 real): position 0 gives 2, the last real dot; position 4 gives 0, the
     * first dot; positions 1..3 give 0..2.
     */
    private int getRealPosition(int size, int position) {
        if (position == 0) {
            return size - 3;
        } else if (position == size - 1) {
            return 0;
        }
        return position - 1;
    }

    /**
     * The position must be smaller than pots.length, or indexing pots throws. Only the selected
     * dot gets the selected drawable; all others are reset to normal.
     */
    private void changeExtensionPotsState(int position) {
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                pots[position].setBackgroundResource(R.drawable.home_extension_pot_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STOP_UPDATE == msg.what) {
                return;
            }
            // Clears any queued advance before moving, so at most one step is pending. The next
            // one is queued by onPageSelected when the new page is shown.
            if (UPDATE_PAGE == msg.what) {
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };

    private void startAutoPlayBanner() {
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * Pending advances are removed here. The STOP_UPDATE message itself does nothing in
     * handleMessage except return early.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    private void showFunctionMenu(View btnView) {
        mFunctionMenu.showAtLocation(btnView, Gravity.TOP | Gravity.RIGHT, 30, 130);
    }

    private PopupWindow initFunctionMenu() {
        View functionView = LayoutInflater.from(mContext).inflate(R.layout.home_function_menu_layout, null);
        // The menu is one third of the screen wide. An empty background together with
        // outside-touchable lets a tap outside the popup dismiss it.
        PopupWindow functionMenu = new PopupWindow(functionView, DensityUtils.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        functionMenu.setBackgroundDrawable(new BitmapDrawable());
        functionMenu.setOutsideTouchable(true);
        functionMenu.setFocusable(true);
        RelativeLayout scanBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_scan_btn);
        scanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), QrcodeMainActivity.class);
                intent.putExtra("enter_from", "HOME");
                startActivity(intent);
            }
        });

        RelativeLayout shakeBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_shake_btn);
        shakeBtn.setVisibility(View.GONE);

        mARBtnLayout = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_see_btn);
        mARBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mFunctionMenu.dismiss();
                Intent intent = new Intent(getActivity(), SeeMainActivity.class);
                intent.putExtra("enter_from", "HOME_PAGE");
                startActivity(intent);
            }
        });
        RelativeLayout chatBtn = (RelativeLayout) functionView.findViewById(R.id.home_function_menu_chat_btn);
        chatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mFunctionMenu.dismiss();
            }
        });
        return functionMenu;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 opens the AR screen only when the first permission was granted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), SeeMainActivity.class);
                intent.putExtra("enter_from", "HOME_PAGE");
                startActivity(intent);
            }
        }
    }

    /**
     * Hiding and showing the fragment is treated as pause and resume. mIsShowing keeps onResume
     * from refreshing data while the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mEimNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0);
                updateMsgNoticePointStatus();
            }
        }
    };

    /**
     * The title height is known only after the first layout. The listener removes itself so it
     * runs once, and then the scroll handling is installed.
     */
    private void initListeners() {
        titleRl = (RelativeLayout) mfragmentView.findViewById(R.id.home_title_rl);
        ViewTreeObserver vto = titleRl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleRlHeight = titleRl.getHeight();
                showTitleBg();

            }
        });
    }

    private void showTitleBg() {
        //滑动时,改变title透明度
        mHomeScrollViewExtend = (HomeScrollViewExtend) mfragmentView.findViewById(R.id.home_scrollview_layout);
        mHomeScrollViewExtend.setScrollViewListener(new HomeScrollViewExtend.ScrollViewListener() {
            @Override
            public void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {
                int color = ResourcesUtils.getColor(R.color.themeColor);
                int red = (color & 0xff0000) >> 16;
                int green = (color & 0x00ff00) >> 8;
                int blue = (color & 0x0000ff);
                if (y <= 0) {
                    titleRl.setBackgroundDrawable(null);
                    mStatusBarSet.setStatusBarWithScroll(0, red, green, blue);
                } else if ((y > 0) && (y <= titleRlHeight)) {
                    float scale = (float) y / titleRlHeight;
                    float alpha = (255 * scale);
                    mStatusBarSet.setStatusBarWithScroll((int) alpha, red, green, blue);
                    titleRl.setAlpha(alpha);
                    titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));
                } else {
                    mStatusBarSet.setStatusBarWithScroll(255, red, green, blue);
                    titleRl.setAlpha(1);
                    titleRl.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));
                }
            }
        });
    }

    public interface StatusBarSet {

        /**
         * set status bar
         */
        void setStatusBarWithScroll(int alpha, int red, int green, int blue);
    }


    @Override
    public void onAttach(Context context) {
        // The host context must implement StatusBarSet. Otherwise the cast throws
        // ClassCastException when the fragment attaches.
        super.onAttach(context);
        mStatusBarSet = (StatusBarSet) context;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowing) {
            loadRefreshData();
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
            // Today's tasks are reloaded once after a return from a task screen, because the user
            // may have changed task progress there.
            if (isBackFromTaskMain) {
                isBackFromTaskMain = false;
                mPresenter.getTodayTaskList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // A non-empty cause is shown as a centred toast. Otherwise the base class handles the
        // error.
        if (StringUtils.isNotEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showCenterShortToast(getContext(), appErrorInfo.getCause());
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
