/*
 * Hosts the main tabbed screen. A RadioGroup selects one of five fragments shown in a shared
 * container, and the activity handles status-bar styling, the discover-tab badge, update dialogs
 * and push or deep-link navigation. onCreate reads the stored current user: with none it starts
 * LoginActivity; otherwise it reads the push extras, builds the tabs, starts the version and badge
 * requests and routes any push target. IndexPresenter returns its results through the IndexView
 * methods here. isFullScreen and showThemeColor carry status-bar state between setStatusBar, the
 * home fragment's scroll callback and tab switches.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.NewStatusBarUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.ui.MeMainFragment;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * IndexActivity: 首页
 */
public class IndexActivity extends
        BaseMVPActivity<IndexPresenter> implements IndexView, HomeFragment.StatusBarSet {
    // 帐户信息
    String userInfoJson;

    private RadioGroup radioGroup;

    /**
     * Fragment currently shown in the container; it stays null until the first switchTab, which
     * then adds the fragment instead of hiding one.
     */
    private Fragment mContent;

    private FragmentManager manager;

    /**
     * Push target type and value taken from the launch intent and used by navigateActivityByPush.
     */
    private String navigateType;

    private String navigateValue;

    //连贯页面引导红点
    private ImageView link_tip_new;
    /**
     * Each tab fragment is created once in initView and reused, so switching tabs hides and shows
     * fragments instead of recreating them.
     */
    HomeFragment homeFragment;
    TaskIndexFragment taskFragment;
    ResIndexFragment resFragment;
    DiscoverMainFragment mDiscoverFragment;
    MeMainFragment meMainFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
        // A blank CURRENTUSER preference means no stored user; setup is then skipped entirely, so
        // radioGroup, the fragments and the push fields stay null.
        if (StringUtils.isBlank(userInfoJson)) {
            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // initData must run before navigateActivityByPush, which reads the navigateType and
            // navigateValue it sets.
            initData();
            initView();
            loadData();
            navigateActivityByPush();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // userInfoJson is read only in onCreate, so every resume repeats that result and a blank
        // value opens LoginActivity again.
        if (StringUtils.isBlank(userInfoJson)) {
            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // The discover badge is refreshed on every resume.
            mPresenter.getWorkmateCircle();
            Intent intent = getIntent();
            Uri mUri = intent.getData();
            if (mUri != null) {
                String url = String.valueOf(mUri);
                // Everything after the first '=' of a deep-link URI becomes the share URL, so
                // "x?u=abc=1" yields "abc=1". With no '=', indexOf returns -1, startIndex becomes
                // 0 and the whole URI is used.
                int startIndex = url.indexOf("=") + 1;
                String urlFormat = url.substring(startIndex);
                Intent newIntent = new Intent(this, ShareWebViewActivity.class);
                newIntent.putExtra("shareUrl", urlFormat);
                newIntent.putExtra("title", ShareUtil.getTitle(urlFormat));
                startActivity(newIntent);
                // Clearing the data stops the same link from opening again on the next resume with
                // this intent.
                intent.setData(null);
            }
        }


    }

    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        if (StringUtils.isEmpty(navigateType)) {
            TbcSharedpreferences.get("messageType", "");
        }
        if (StringUtils.isEmpty(navigateValue)) {
            TbcSharedpreferences.get("messageValue", "");
        }
        // Stores whatever values the intent carried under messageValue and messageType.
        TbcSharedpreferences.save("messageValue", navigateValue);
        TbcSharedpreferences.save("messageType", navigateType);
    }

    private void initView() {
        manager = getSupportFragmentManager();
        homeFragment = HomeFragment.newInstance();
        taskFragment = TaskIndexFragment.newInstance();
        resFragment = ResIndexFragment.newInstance();
        mDiscoverFragment = DiscoverMainFragment.newInstance();
        meMainFragment = MeMainFragment.newInstance();

        //连贯页面引导红点
        link_tip_new = (ImageView) findViewById(R.id.index_link_guide_imageview);

        radioGroup = (RadioGroup) findViewById(R.id.index_tab_radio_group);
        // Every tab change also refreshes the discover badge.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPresenter.getWorkmateCircle();
                if (checkedId == R.id.index_daily_radio_btn) {
                    //首页
                    switchTab(homeFragment);
                    // Selecting home sets isFullScreen, so later visits to the other tabs get the
                    // status-bar padding from resetFragmentView.
                    isFullScreen = true;
                    // showThemeColor holds the home fragment's last scroll state, so returning to
                    // home restores either the themed bar or the transparent one.
                    if (showThemeColor) {  //  滑动到一定程度展示主题色
                        NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                    } else {
                        StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                    }
                } else if (checkedId == R.id.index_task_radio_btn) {
                    //任务
                    switchTab(taskFragment);
                    // The other tabs sit under an opaque bar with dark icons; in full-screen mode
                    // their view is first padded down by the status-bar height.
                    if (isFullScreen) {
                        resetFragmentView(taskFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                } else if (checkedId == R.id.index_study_radio_btn) {
                    //了解
                    switchTab(resFragment);
                    if (isFullScreen) {
                        resetFragmentView(resFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                } else if (checkedId == R.id.index_coop_radio_btn) {
                    //发现
                    switchTab(mDiscoverFragment);
                    if (isFullScreen) {
                        resetFragmentView(mDiscoverFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                } else if (checkedId == R.id.index_me_radio_btn) {
                    //我的
                    CkEventColectionUtil util = new CkEventColectionUtil();
                    // Only the Me tab records an event before switching.
                    util.pushMyFragmentTab();
                    switchTab(meMainFragment);
                    if (isFullScreen) {
                        resetFragmentView(meMainFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                }
            }
        });
        // Checking home here fires the listener if home was not already checked, so the home
        // fragment is the first one added.
        radioGroup.check(R.id.index_daily_radio_btn);
    }

    /**
     * 获取未读消息数量和头像
     */
    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {
        // Views are looked up on every call.
        TextView index_dis_badge = ((TextView) findViewById(R.id.index_dis_badge));
        ImageView index_dis_badge_small = ((ImageView) findViewById(R.id.index_dis_badge_small));
        String face = workmateCircle.getFace();
        // The small dot is shown whenever a face value is present; INVISIBLE keeps its layout
        // space.
        if (!StringUtils.isNotBlank(face)) {
            index_dis_badge_small.setVisibility(View.INVISIBLE);
        } else {
            index_dis_badge_small.setVisibility(View.VISIBLE);
        }
        String count = workmateCircle.getCount();
        // count is text: null, empty or "0" hides the badge, values above 99 show "99+", and
        // others show as is, so "150" shows 99+ and "7" shows 7. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (count == null || count.equals("")
                || count.equals("0")) {
            index_dis_badge.setVisibility(View.INVISIBLE);
        } else if (Integer.valueOf(count) > 99) {
            index_dis_badge.setVisibility(View.VISIBLE);
            index_dis_badge.setText("99+");
        } else {
            index_dis_badge.setVisibility(View.VISIBLE);
            index_dis_badge.setText(count);
        }

    }

    /**
     * The first call adds the target. Later calls hide the current fragment and either add the
     * target on its first visit or show it, so each fragment keeps its view and state. Switching
     * to the fragment already shown commits nothing.
     */
    private void switchTab(final Fragment to) {
        FragmentTransaction ft = manager.beginTransaction();
        if (mContent != null) {
            if (mContent != to) {
                if (!to.isAdded()) { // 先判断是否被add过
                    ft.hide(mContent).add(R.id.index_tabs_container, to).commit();
                } else {
                    ft.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
                }
                mContent = to;
            }
        }
        // Reached on the first call only, since mContent is non-null after that.
        if (mContent == null) {
            mContent = to;
            ft.add(R.id.index_tabs_container, to).commit();
        }
        //              强制执行了commit中添加的Transaction操作
        manager.executePendingTransactions();
    }

    /**
     * <pre>
     *      推送消息导航处理
     * </pre>
     */
    private void navigateActivityByPush() {
        // custom_link opens the formatted link in AppWebViewActivity, PUBLISH_ACTIVITY opens the
        // tam_activity_manage app, and PUBLISH_MATERIAL opens a chat for navigateValue; other
        // types are ignored.
        if (StringUtils.isNotEmpty(navigateType)) {
            if ("custom_link".equals(navigateType)) {
                String url = LinkUtil.getFormatLink(navigateValue, "push");
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("PUBLISH_ACTIVITY".equals(navigateType)) {
                MobileAppUtil.openDefaultApp(this, "tam_activity_manage",
                        MobileAppUtil.getAppDefaultName("tam_activity_manage", null), "push");
            } else if ("PUBLISH_MATERIAL".equals(navigateType)) {
                TamUtil.navigateToChatActivity(IndexActivity.this,
                        navigateValue, "", "", "", "", false);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //获取最新App版本信息
        mPresenter.getAppLatestVersionInfo(this);
        // Both requests start once at creation; the badge is also requested on resume and on every
        // tab change.
        mPresenter.getWorkmateCircle();
    }

    @Override
    public void showForceUpdateDialog(final AppVersion appVersion) {
        String theLastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String appVersionUpdateContent = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        // The content places the version label and version, the update text and the release notes
        // on separate lines.
        TbcDialog tbcDialog = new TbcDialog.Builder().context(this)
                .setTitle(R.string.app_version_update)
                .setContent(theLastVersion + version + "\n" + appVersionUpdateContent + "\n" + releaseNotes)
                .setShadow(true)
                .setBtnList(new int[]{R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String itemText, int index, Dialog dialog) {
                        ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        dialog.dismiss();
                    }
                })
                .build();
        // With a single update button and no cancel on back, the dialog closes only by starting
        // the download.
        tbcDialog.setCancelable(false);
        tbcDialog.show();

    }

    @Override
    public void showUnforcedUpdateDialog(final AppVersion appVersion) {
        String theLastVersion = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String appVersionUpdateContent = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        TbcDialog tbcDialog = new TbcDialog.Builder().context(this)
                .setTitle(R.string.app_version_update)
                .setContent(theLastVersion + version + "\n" + appVersionUpdateContent + "\n" + releaseNotes)
                .setShadow(true)
                .setBtnList(new int[]{R.string.cancel, R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String itemText, int index, Dialog dialog) {
                        // Index 1 is the update button because cancel is listed first; any button
                        // dismisses the dialog.
                        if (index == 1) {
                            ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        tbcDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyValue = true;
        // Back never finishes the activity directly; the exit dialog handles it, and true is
        // returned so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
        } else {
            keyValue = super.onKeyDown(keyCode, event);
        }
        return keyValue;
    }

    /**
     * Set by setStatusBar and by selecting home; while true, switching to another tab pads that
     * tab's view below the status bar.
     */
    private boolean isFullScreen = false;

    /**
     * Replaces the base status-bar setup with a transparent bar that the content draws under.
     */
    @Override
    protected void setStatusBar() {
        isFullScreen = true;
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    public void resetFragmentView(Fragment mFragment) {
        // Only on KitKat and above, where translucent status bars exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View container = findViewById(R.id.index_tabs_container);
            View rootContentView;
            if (container != null) {
                // Clears any top padding on the container's first child, so only the target
                // fragment's own view carries the offset.
                rootContentView = ((ViewGroup) container).getChildAt(0);
                if (rootContentView != null && rootContentView.getPaddingTop() != 0)
                    rootContentView.setPadding(0, 0, 0, 0);
            }

            // switchTab runs executePendingTransactions first, so the fragment's view normally
            // exists here; when it is null, no padding is applied.
            View mFragmentView = mFragment.getView();
            if (mFragmentView != null)
                mFragmentView.setPadding(0, DeviceInfoUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private boolean showThemeColor = false;  //  展示主题色

    @Override
    public void setStatusBarWithScroll(int currentAlpha, int themeRed, int themeGreen, int themeBlue) {
        if (currentAlpha == 0) {
            showThemeColor = false;
            // The transparent reset is posted to run after the current message instead of at once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                }
            });
        } else {
            showThemeColor = true;
            StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor(R.color.themeColor));
        }
    }
}
