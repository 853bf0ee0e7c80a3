/*
 * Hosts the live-streaming home screen, with three fragments in a ViewPager, a tab row kept in
 * step with the pager, and buttons for creating or searching live activities. onCreate runs in a
 * fixed order: it records an analytics event, registers the user with the live service and logs
 * into the SDK, looks up views, and wires buttons, tabs and pager. It then starts the location
 * lookup, asking for location permission first on API 23 and later. Page indices 0, 1 and 2 tie
 * together each tab listener, each fragment in the adapter list and each branch of onPageSelected,
 * so all three must change together.
 */
package com.galmetra.android.defaults.live.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.adapter.LiveMainViewPagerAdapter;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorUser;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.LiveMainView;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.util.ArrayList;

import rx.Observer;

public class LiveMainActivity extends BaseMVPActivity<LiveMainPresenter> implements LiveMainView {
	/**
	 * Request code passed to requestPermissions in showContacts and matched in
	 * onRequestPermissionsResult; any int works as long as both places use this constant.
	 */
	private static final int BAIDU_READ_PHONE_STATE =100;
	private ViewPager viewPager;

	/**
	 * Container of the create-live button; showCreateActivityBtn hides or shows it as a whole.
	 */
	private LinearLayout live_main_create_live_ll;

	/** 直播中tab **/
	private LinearLayout broadcastScopeLl;
	private TextView broadcastScopeTitle;
	private ImageView broadcastCursor;
	/** 即将开始tab **/
	private LinearLayout willScopeLl;
	private TextView willScopeTitle;
	private ImageView willCursor;
	/** 已结束tab **/
	private LinearLayout finishScopeLl;
	private TextView finishScopeTitle;
	private ImageView finishCursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UmengStatistics(this).recordEvent("PelvadorLiveView");
		setContentView(R.layout.live_main);

		initPelvador();
		// initViews must run before initComponents, because the listeners and adapter set there
		// use the fields it fills; swapping the two would throw a NullPointerException.
		initViews();
		initComponents();
		// Runtime location permission exists only from API 23, so older devices go straight to the
		// location lookup.
		if (Build.VERSION.SDK_INT >= 23) {
			showContacts();
		} else {
			// 获取经纬度
			getLocalAddress();
		}

	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		initCreateLiveBtn();
		initTabs();
		initViewPager();
	}

	/**
	 * 创建直播按钮初始化
	 */
	private void initCreateLiveBtn() {
		createLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UmengStatistics(LiveMainActivity.this).recordEvent("live_create");
				Intent intent = new Intent();
				intent.setClass(LiveMainActivity.this, CreateLiveActivity.class);
				startActivity(intent);
			}
		});
		// Asks the presenter whether this user in this corp may create activities;
		// showCreateActivityBtn is the LiveMainView hook that switches between the create area and
		// the extra search button.
		mPresenter.isCanCreateActivity(MainApplication.getUserId_2(), MainApplication.getCorpCode());
		searchLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LiveMainActivity.this, LiveSearchAcitivity.class);
				startActivity(intent);
			}
		});
		// This search button is shown in place of the create area when creating is not allowed; it
		// opens the same search screen as searchLiveBtn.
		live_main_search_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LiveMainActivity.this, LiveSearchAcitivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Both are set in initViews and used by initCreateLiveBtn; live_main_search_live is also
	 * toggled by showCreateActivityBtn.
	 */
	private ImageView createLiveBtn;
	private TbcImgButton searchLiveBtn,live_main_search_live;

	/**
	 * 界面组件初始化
	 */
	private void initViews() {
		live_main_create_live_ll = (LinearLayout) findViewById(R.id.live_main_create_live_ll);
		createLiveBtn = (ImageView) findViewById(R.id.live_main_create_live_btn);
		searchLiveBtn = (TbcImgButton) findViewById(R.id.live_main_search_live_btn);
		live_main_search_live = (TbcImgButton) findViewById(R.id.live_main_search_live);

		broadcastScopeLl = (LinearLayout) findViewById(R.id.live_main_broadcast_scope_ll);
		broadcastScopeTitle = (TextView) findViewById(R.id.live_main_broadcast_scope);
		broadcastCursor = (ImageView) findViewById(R.id.live_main_broadcast_cursor);

		willScopeLl = (LinearLayout) findViewById(R.id.live_main_will_scope_ll);
		willScopeTitle = (TextView) findViewById(R.id.live_main_will_scope);
		willCursor = (ImageView) findViewById(R.id.live_main_will_cursor);

		finishScopeLl = (LinearLayout) findViewById(R.id.live_main_finish_scope_ll);
		finishScopeTitle = (TextView) findViewById(R.id.live_main_finish_scope);
		finishCursor = (ImageView) findViewById(R.id.live_main_finish_cursor);

		viewPager = (ViewPager) findViewById(R.id.live_main_view_pager);
	}

	/**
	 * 3个tab 初始事件设置
	 */
	private void initTabs() {
		broadcastScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a tab only moves the pager, and the tab styling follows from
				// onPageSelected, so a tap and a swipe go through the same path.
				viewPager.setCurrentItem(0);
			}
		});
		
		willScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		finishScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}

	/**
	 * 设置viewpager加载数据
	 */
	private void initViewPager() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		LiveBroadcastFragment liveBroadcastFragment = LiveBroadcastFragment.newInstance();
		LiveWillFragment liveWillFragment = LiveWillFragment.newInstance();
		LiveFinishFragment liveFinishFragment = LiveFinishFragment.newInstance();
		// Insertion order fixes the page indices: LiveBroadcastFragment is page 0,
		// LiveWillFragment page 1 and LiveFinishFragment page 2, matching initTabs and
		// onPageSelected.
		list.add(liveBroadcastFragment);
		list.add(liveWillFragment);
		list.add(liveFinishFragment);
		FragmentManager fm = getSupportFragmentManager();
		LiveMainViewPagerAdapter adapter = new LiveMainViewPagerAdapter(fm, list);
		viewPager.setAdapter(adapter);
		// Gap in pixels between adjacent pages while swiping.
		viewPager.setPageMargin(50);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Exactly one tab is styled as checked and the other two as unchecked; any
				// position other than 0, 1 or 2 leaves the styles unchanged.
				if (position == 0) {
					tabChecked(broadcastScopeTitle, broadcastCursor);
					tabUnChecked(willScopeTitle, willCursor);
					tabUnChecked(finishScopeTitle, finishCursor);
				} else if (position == 1) {
					tabUnChecked(broadcastScopeTitle, broadcastCursor);
					tabChecked(willScopeTitle, willCursor);
					tabUnChecked(finishScopeTitle, finishCursor);
				} else if (position == 2) {
					tabUnChecked(broadcastScopeTitle, broadcastCursor);
					tabUnChecked(willScopeTitle, willCursor);
					tabChecked(finishScopeTitle, finishCursor);
				}
			}
		});
	}

	@Override
	protected LiveMainPresenter initPresenter() {
		return new LiveMainPresenter(this);
	}

	@Override
	public void showCreateActivityBtn(Boolean canCreateActivity) {
		// Only an explicit false hides the create area. For null the else branch runs, so the
		// create area stays visible and the extra search button is gone, just as for true.
		if (canCreateActivity != null && !canCreateActivity) {
			live_main_create_live_ll.setVisibility(View.GONE);
			live_main_search_live.setVisibility(View.VISIBLE);
		}else{
			live_main_create_live_ll.setVisibility(View.VISIBLE);
			live_main_search_live.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求权限
	 */
	public void showContacts() {
		// Both coarse and fine location must be granted; if either is missing, both are requested
		// together and the outcome arrives in onRequestPermissionsResult.
		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION}, BAIDU_READ_PHONE_STATE);
		} else {
			// 已有权限，直接获取经纬度
			getLocalAddress();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case BAIDU_READ_PHONE_STATE:
			// Only the first result, the one for coarse location, is checked; an empty results
			// array counts as denied and shows the failure toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 获取经纬度
				getLocalAddress();
			} else {
				ActivityUtils.showLongToast(this, getString(R.string.live_location_fail));
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 获取定位信息
	 */
	private void getLocalAddress() {
        LiveGetLocationUtil.getInstance();
        LiveGetLocationUtil.startMap(new LiveGetLocationUtil.MapInterface() {
            @Override
            public void addressBack() {

            }
        });
	}

	/***
	 * 选中样式
	 */
	private void tabChecked(TextView tv, ImageView iv) {
		tv.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_checked_text_color));
		// Fake bold thickens the glyphs through the paint without switching the typeface.
		tv.getPaint().setFakeBoldText(true);
		iv.setVisibility(View.VISIBLE);
	}

	/***
	 * 未选中样式
	 */
	private void tabUnChecked(TextView tv, ImageView iv) {
		tv.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_unchecked_text_color));
		tv.getPaint().setFakeBoldText(false);
		// INVISIBLE rather than GONE keeps the cursor's space, so the tab titles do not shift when
		// the selection moves.
		iv.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化微吼直播用户并登录
	 */
	private void initPelvador() {
		PelvaDorUser pelvaDorUser = new PelvaDorUser();
		pelvaDorUser.setUserId(MainApplication.getUserId_2());
		pelvaDorUser.setHead(MainApplication.getFaceUrl());
		PelvaDorLiveService pelvaDorLiveService = ServiceManager
				.getService(PelvaDorLiveService.class);
		// The user update is sent without waiting and its observer ignores every result and error.
		// Login below runs right away, so it does not depend on the update finishing.
		pelvaDorLiveService.updateUser(pelvaDorUser,MainApplication.getCorpCode())
				.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onNext(Void aVoid) {
					}
				});
		login(MainApplication.getUserId_2(), "000000");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 直播登录
	 */
	private void login(String username, String userpass) {
		PelvadorSDK.login(username, userpass, new UserInfoDataSource.UserInfoCallback() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// Stores the SDK user id in a static field of MainApplication for use beyond
					// this screen; a null userInfo leaves any earlier value in place, and a failed
					// login is only logged.
					MainApplication.user_pelvador_id = userInfo.user_id;
					LogUtil.debug("user_pelvador_id--------》", userInfo.user_id);
				}
			}
			@Override
			public void onError(int errorCode, String reason) {
				LogUtil.debug("PelvaDorLiveMainActivity", "errorCode:" + errorCode + " errorReason:" + reason);
			}
		});
	}

}
