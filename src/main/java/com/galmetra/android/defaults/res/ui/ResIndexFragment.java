/*
 * Builds a resource home screen made of several content sections, a looping banner and a row of
 * app shortcuts, and fills them from presenter callbacks. onCreateView inflates the layout, reads
 * the banner autoplay setting, asks the presenter for every section except live activities, and
 * binds the views to adapters that start empty. Each show callback then makes its section visible
 * and hands the list to its adapter, while each hide callback collapses the section. The live
 * section is requested from onResume, so it is fetched again each time the screen becomes visible.
 * The banner pager loops by jumping silently from its end pages to the real pages they copy. A
 * Handler advances the banner on a timer that each page selection reschedules and that onPause
 * cancels.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.adapter.DisBannerPagerAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestCoursesAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestKMAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestLiveAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestSubjectlListAdapter;
import com.galmetra.android.defaults.res.adapter.ResOpenMobileAppAdapter;
import com.galmetra.android.defaults.res.adapter.ResRecommendCoursesAdapter;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ResIndexFragment extends BaseMVPFragment<ResIndexPresenter> implements ResIndexView {

    /**
     * Intent extra key, set to true when the recommended-courses "more" row opens
     * ElsIndexActivity.
     */
    public static final String ISFROMRES = "isfromres";
    /**
     * Indicator dots under the banner, one per real banner page. showExtensionPots rebuilds them,
     * and they stay null until the first banner arrives, which changeExtensionPotsState checks
     * for.
     */
    private ImageView[] pots;
    private ViewPager mBannerViewPager;
    private DisBannerPagerAdapter mBannerAdapter;
    private ResLatestCoursesAdapter mCoursesAdapter;
    private ResRecommendCoursesAdapter mResRecommendCoursesAdapter;
    private LinearLayout res_index_latest_courses, res_index_latest_courses_subject, res_index_latest_km, res_index_latest_live, res_index_recommend_course;
    private RelativeLayout res_index_recommend_course_more, res_index_latest_courses_more, res_index_latest_courses_subject_more, res_index_latest_live_more, res_index_latest_km_more;
    private ResLatestLiveAdapter mResLatestLiveAdapter;
    private ResLatestKMAdapter mKMAdapter;
    private Context mContext;
    private ResLatestSubjectlListAdapter mResLatestSubjectlListAdapter;
    private View mFragmentView;
    private static final int UPDATE_PAGE = 100;//发送 切换幻灯片的message
    private static final int STOP_UPDATE = 200;//发送 停止切换幻灯片 的message
    private static final long AUTOPLAY_DELAY = 3000;//切换时间

    private ResOpenMobileAppAdapter mResOpenMobileAppAdapter;

    RecyclerView mobileAppListView;
    /**
     * False while the fragment is hidden through onHiddenChanged; onResume reloads the live list
     * only when this is true.
     */
    private boolean mIsShowing = true;
    /**
     * Stored autoplay setting read in initData; showBannerBoard combines it with the entry count
     * into mAllowBannerAutoPlay.
     */
    private boolean mIsBannerAutoPlay = false;
    private boolean mAllowBannerAutoPlay = false; // 配置开启了自动轮播且配置不少于2个时才允许自动轮播

    /**
     * Drives banner autoplay on the looper of the thread that creates the fragment, as the
     * no-argument Handler constructor binds to it. UPDATE_PAGE moves the pager one page on, and
     * the resulting onPageSelected call queues the next UPDATE_PAGE, so the loop continues without
     * the handler rescheduling itself.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PAGE:
                    // Clears any other queued advance so at most one timer is pending and the
                    // pager does not skip pages.
                    if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                        mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                    }
                    // Stepping past the last real page lands on the trailing end page, which the
                    // idle-state listener in showBannerBoard then swaps for the first real page.
                    mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
                    break;
                // Returns early without reaching super; the message only marks the stop after
                // pauseAutoPlay has removed the queued advances.
                case STOP_UPDATE:
                    return;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static ResIndexFragment newInstance() {
        return new ResIndexFragment();
    }

    @Override
    protected ResIndexPresenter initPresenter() {
        return new ResIndexPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initData must set mIsBannerAutoPlay before any banner callback reads
        // it, and the show/hide callbacks use the containers and adapters assigned in
        // initComponents, so those callbacks have to arrive after initComponents has run.
        mFragmentView = inflater.inflate(R.layout.res_index_fragment, container, false);
        mContext = mFragmentView.getContext();
        initData();
        loadData();
        initComponents();
        return mFragmentView;
    }

    private void initData() {
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
    }

    private void initComponents() {
        // The presenter callbacks below show or collapse these section containers, and each
        // section's "more" row opens the full view of that section.
        res_index_latest_courses = (LinearLayout) mFragmentView.findViewById(R.id.res_index_latest_courses);
        res_index_latest_courses_subject = (LinearLayout) mFragmentView.findViewById(R.id.res_index_latest_courses_subject);
        res_index_latest_km = (LinearLayout) mFragmentView.findViewById(R.id.res_index_latest_km);
        res_index_latest_live = (LinearLayout) mFragmentView.findViewById(R.id.res_index_latest_live);
        res_index_recommend_course = (LinearLayout) mFragmentView.findViewById(R.id.res_index_recommend_course);
        mBannerViewPager = (ViewPager) mFragmentView.findViewById(R.id.res_index_bar_pager);

        RecyclerView recommendCourseListView = (RecyclerView) mFragmentView.findViewById(R.id.res_index_recommend_course_rl);
        // Each list starts with a null data set, and its adapter later receives items through
        // updateData in the matching show callback.
        if (recommendCourseListView != null) {
            recommendCourseListView.setFocusable(false);
            // A one-column grid, so recommended courses stack vertically one per row.
            recommendCourseListView.setLayoutManager(new GridLayoutManager(mContext, 1));
            mResRecommendCoursesAdapter = new ResRecommendCoursesAdapter(null, this);
            recommendCourseListView.setAdapter(mResRecommendCoursesAdapter);
        }

        res_index_recommend_course_more = (RelativeLayout) mFragmentView.findViewById(R.id.res_index_recommend_course_more);
        res_index_recommend_course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ElsIndexActivity.class);
                intent.putExtra(ISFROMRES, true);
                startActivity(intent);
            }
        });

        RecyclerView latestCourseListView = (RecyclerView) mFragmentView.findViewById(R.id.res_latest_courses_rl);
        if (latestCourseListView != null) {
            latestCourseListView.setFocusable(false);
            // Two columns for the latest courses; the knowledge list below uses the same layout.
            latestCourseListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mCoursesAdapter = new ResLatestCoursesAdapter(null, this);
            latestCourseListView.setAdapter(mCoursesAdapter);
        }
        res_index_latest_courses_more = (RelativeLayout) mFragmentView.findViewById(R.id.res_index_latest_courses_more);
        res_index_latest_courses_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the default app registered under the up_my_course key, titled with that
                // key's app name and tagged with the res source. The live and knowledge "more"
                // rows below do the same with their own keys.
                MobileAppUtil.openDefaultApp(getActivity(),
                        "up_my_course", MobileAppUtil.getAppName("up_my_course"),
                        "res");
            }
        });

        RecyclerView latestCourseSubjectListView = (RecyclerView) mFragmentView.findViewById(R.id.res_latest_courses_subject_rl);
        if (latestCourseSubjectListView != null) {
            latestCourseSubjectListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Subjects scroll sideways in a single row, and so do the live activities below.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            latestCourseSubjectListView.setLayoutManager(layoutManager);
            mResLatestSubjectlListAdapter = new ResLatestSubjectlListAdapter(null, this);
            latestCourseSubjectListView.setAdapter(mResLatestSubjectlListAdapter);
        }
        res_index_latest_courses_subject_more = (RelativeLayout) mFragmentView.findViewById(R.id.res_index_latest_courses_subject_more);
        res_index_latest_courses_subject_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other "more" rows, subject management opens in an in-app web view.
                // Its title is the app name stored for els_subject_manage, and its url is that
                // module's link formatted by LinkUtil with STUDY.
                Intent intent = new Intent();
                intent.setClass(mContext, AppWebViewActivity.class);
                String appName = MobileAppLocalDataSource.getMobileAppName("els_subject_manage");
                intent.putExtra("title", appName);
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelLink("els_subject_manage"), "STUDY");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });


        RecyclerView liveCourseListView = (RecyclerView) mFragmentView.findViewById(R.id.res_latest_live_rl);
        if (liveCourseListView != null) {
            liveCourseListView.setFocusable(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            liveCourseListView.setLayoutManager(linearLayoutManager);
            mResLatestLiveAdapter = new ResLatestLiveAdapter(null, this);
            liveCourseListView.setAdapter(mResLatestLiveAdapter);
        }
        res_index_latest_live_more = (RelativeLayout) mFragmentView.findViewById(R.id.res_index_latest_live_more);
        res_index_latest_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openDefaultApp(getActivity(), "live_user",
                        MobileAppUtil.getAppName("live_user"), "res");

            }
        });

        RecyclerView mkMCourseListView = (RecyclerView) mFragmentView.findViewById(R.id.res_latest_km_data_rl);
        if (mkMCourseListView != null) {
            mkMCourseListView.setFocusable(false);
            mkMCourseListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mKMAdapter = new ResLatestKMAdapter(null, this);
            mkMCourseListView.setAdapter(mKMAdapter);
        }
        res_index_latest_km_more = (RelativeLayout) mFragmentView.findViewById(R.id.res_index_latest_km_more);
        res_index_latest_km_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The knowledge row takes its title from a string resource rather than from
                // MobileAppUtil.getAppName, unlike the other two app-opening rows.
                String appName = ResourcesUtils.getString(R.string.reference_center);
                MobileAppUtil.openDefaultApp(getActivity(), "km_user",
                        appName, "res");

            }
        });

        LinearLayout searchBtn = (LinearLayout) mFragmentView.findViewById(R.id.res_search_ll);
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SearchMainActivity.class);
                    startActivity(intent);
                }
            });
        }

        EditTextWithClear mSearch = (EditTextWithClear) mFragmentView.findViewById(R.id.res_search_keyword_edittext);
        // The keyword field acts only as a trigger: clicking it opens SearchMainActivity, the same
        // as clicking the surrounding search row.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchMainActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests every section except live activities, which reLoadData fetches from onResume.
     * Results return through the show and hide methods of ResIndexView.
     */
    private void loadData() {
        mPresenter.getLatestCourseInfo();
        mPresenter.getLatesCourseSubjectInfo();
        mPresenter.getRecommendCourseInfo();
        mPresenter.getLatesKmKDatainfo();
        mPresenter.getBannerInfo();
        mPresenter.getListOpenMobileApps();
    }

    /**
     * Each show method makes its section visible before replacing the adapter's data, and each
     * hide method sets the section to GONE so an empty section takes no space.
     */
    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> latestCourseInfos) {
        res_index_latest_courses.setVisibility(View.VISIBLE);
        mCoursesAdapter.updateData(latestCourseInfos);

    }

    @Override
    public void hideLatestCoursesList() {
        res_index_latest_courses.setVisibility(View.GONE);
    }

    @Override
    public void showLatesCourseSubjectInfos(List<CourseSubjectInfo> latestCourseSubjectInfos) {
        res_index_latest_courses_subject.setVisibility(View.VISIBLE);
        mResLatestSubjectlListAdapter.updateData(latestCourseSubjectInfos);
    }

    @Override
    public void hideLatesCourseSubjectInfos() {
        res_index_latest_courses_subject.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendCoursesList(List<LatestCourseInfo> latestCourseInfos) {
        res_index_recommend_course.setVisibility(View.VISIBLE);
        mResRecommendCoursesAdapter.updateData(latestCourseInfos);
    }

    @Override
    public void hideRecommendCoursesList() {
        res_index_recommend_course.setVisibility(View.GONE);
    }

    @Override
    public void showLatestLiveList(List<PelvaDorActivityInfo> pelvaDorActivityInfos) {
        res_index_latest_live.setVisibility(View.VISIBLE);
        mResLatestLiveAdapter.updateData(pelvaDorActivityInfos);
    }

    @Override
    public void hideLatestLiveList() {
        res_index_latest_live.setVisibility(View.GONE);
    }

    @Override
    public void showLatestKMList(List<KmKnowledgeDetail> kmKnowledgeDetails) {
        res_index_latest_km.setVisibility(View.VISIBLE);
        mKMAdapter.updateData(kmKnowledgeDetails);
    }

    @Override
    public void hideLatestKMList() {
        res_index_latest_km.setVisibility(View.GONE);
    }

    @Override
    public void showOpenMobileApp(List<MobileApp> openMobileAppList) {
        // Unlike the other lists, this one is looked up and configured on every call, with a new
        // adapter and a new item decoration each time.
        mobileAppListView = (RecyclerView) mFragmentView.findViewById(R.id.res_index_mobile_app_rl);

        int count = openMobileAppList.size();
        if (mobileAppListView != null) {
            mobileAppListView.setNestedScrollingEnabled(false);
            mobileAppListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mobileAppListView.setLayoutManager(layoutManager);
            mResOpenMobileAppAdapter = new ResOpenMobileAppAdapter(null, this);
            // Computes the space left over after the items: the screen width minus count times 70
            // dp plus 40 dp of fixed margins. For example, 4 apps give 4*70+20+20 = 320 dp; if
            // dpToPx returns 960 for that on a 1080 px wide screen, spacing is 120.
            int spacing = (DensityUtils.getScreenWidth(mContext) - (DensityUtils.dpToPx(mContext, count * 70 + 2 * 10 + 20)));
            // Splits the leftover space evenly per item, 120 / 4 = 30 in that example, and passes
            // a 4 dp value as the decoration's second argument.
            mobileAppListView.addItemDecoration(new SpacesItemDecoration(spacing / count, DensityUtils.dpToPx(mContext, 4.0F), mContext));
            mobileAppListView.setAdapter(mResOpenMobileAppAdapter);
        }
        mResOpenMobileAppAdapter.updateData(openMobileAppList);
    }


    /**
     * 切换指示点的选中状态
     */
    private void changeExtensionPotsState(int position) {
        // Marks the dot at position as selected and every other dot as normal. position must be a
        // real page index below pots.length, which is what getRealPosition returns.
        if (pots != null) {
            for (int i = 0; i < pots.length; i++) {
                pots[position].setBackgroundResource(R.drawable.banner_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.banner_normal);
                }
            }
        }
    }

    /**
     * Maps a pager position to a real banner index. It expects the page list to hold the real
     * pages plus a copy of the last one at the front and a copy of the first one at the end. With
     * 3 real banners the size is 5: position 0 gives 5-3 = 2, position 4 gives 0, and positions 1
     * to 3 give 0 to 2.
     */
    private int getRealPosition(int size, int position) {
        if (position == 0) {
            return size - 3;
        } else {
            if (position == size - 1) {
                return 0;
            } else {
                return position - 1;
            }
        }
    }

    private void startAutoPlayBanner() {
        // Queues only the first advance; onPageSelected queues each one after that.
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * Drops the pending advance so the pager stops moving while paused. The handler then ignores
     * the STOP_UPDATE message it receives.
     */
    private void pauseAutoPlay() {
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    @Override
    public void showBannerBoard(List<PopularizeInfo> popularizeInfos) {
        // Autoplay needs both the stored setting and more than one entry.
        mAllowBannerAutoPlay = (mIsBannerAutoPlay && popularizeInfos.size() > 1);
        final ArrayList<DisBannerBarFragment> list = new ArrayList<DisBannerBarFragment>();

        // Creates one DisBannerBarFragment per entry, in order, so pager position i shows entry i.
        for (int i = 0; i < popularizeInfos.size(); i++) {
            PopularizeInfo info = popularizeInfos.get(i);

            String imageUrl = info.getImagePath();
            if (StringUtils.isNotBlank(imageUrl)) {
                String imageName = info.getSubFileName3();
                if (StringUtils.isNotEmpty(imageName)) {
                    // Swaps the last path segment of the image URL for the sub-file name; for
                    // example, a/b/pic.jpg with name pic_s.jpg becomes a/b/pic_s.jpg.
                    // String.replace changes every occurrence of that segment's text, not only the
                    // final one.
                    String oldName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
                    imageUrl = imageUrl.replace(oldName, imageName);
                }
            }
            DisBannerBarFragment fragment = DisBannerBarFragment.newInstance(info.getSourceType(), info.getLinkTitle(), imageUrl, info.getResourceId(),
                    info.getLinkUrl(), "res");
            list.add(fragment);
        }
        // A single entry gets one dot. Otherwise the two end pages get no dot, so 5 pages give 3
        // dots.
        showExtensionPots(list.size() == 1 ? 1 : list.size() - 2);
        // Uses the child fragment manager because the banner pages are fragments nested inside
        // this one.
        FragmentManager manager = getChildFragmentManager();
        mBannerAdapter = new DisBannerPagerAdapter(manager, list);
        mBannerViewPager.setAdapter(mBannerAdapter);
        // Starts on index 1, the first real page, skipping the leading copy; a single entry has no
        // copies and starts at 0.
        mBannerViewPager.setCurrentItem(list.size() == 1 ? 0 : 1);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dots follow the real index. Every selection, whether from a swipe or from
                // the handler, restarts the 3 second countdown, so a manual swipe delays the next
                // automatic advance.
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
                if (list.size() > 1) {
                    // State 0 is the idle scroll state. Once the pager settles on an end page, it
                    // jumps without animation to the real page that end page copies: the trailing
                    // page goes to index 1 and the leading page goes to size-2. With 5 pages,
                    // landing on 4 jumps to 1 and landing on 0 jumps to 3.
                    if (state == 0) {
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
        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    private void showExtensionPots(int size) {
        // Adds size dots to the indicator layout, each with a 15 px left margin and the normal
        // background, then marks the first dot as selected.
        LinearLayout potLayout = (LinearLayout) mFragmentView.findViewById(R.id.res_extend_bar_sliding_pot_layout);
        pots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView potView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15, 0, 0, 0);
            potView.setLayoutParams(layoutParams);
            potView.setBackgroundResource(R.drawable.banner_normal);
            potLayout.addView(potView);
            pots[i] = potView;
        }
        pots[0].setBackgroundResource(R.drawable.banner_selected);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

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

    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowing) {
            reLoadData();
        }
    }

    /**
     * Fetches only the live activity list, so that list refreshes on each visible resume while the
     * other sections keep the data loaded in onCreateView.
     */
    private void reLoadData() {
        mPresenter.getLatesLiveinfo();
    }
}
