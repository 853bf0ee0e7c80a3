/*
 * Screen that lists mobile apps in a four-column grid. onCreate runs the post-login setup,
 * inflates the layout and applies the language configuration, then asks the presenter for the
 * apps. The presenter answers through showMobileAppList, which builds a fresh adapter on each
 * call.
 */
package com.galmetra.android.defaults.square.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.square.presenter.AppSquarePresenter;
import com.galmetra.android.defaults.square.view.AppSquareView;

import java.util.List;

public class AppSquareActivity extends BaseMVPActivity<AppSquarePresenter> implements AppSquareView {

	private Context mContext;
	private RecyclerView mAppListview;

	@Override
    protected AppSquarePresenter initPresenter() {
	    // The presenter gets this activity as its view, so its results come back through
	    // showMobileAppList.
	    return new AppSquarePresenter(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Login-dependent setup runs before the layout is inflated.
		InitCenter.initAfterLogin(MainApplication.getInstance());
		setContentView(R.layout.app_square_activity);
		LanguageUtil.getInstance().setConfiguration();
		mContext = this;
		initComponents();
		// The request is made last, after the grid and its layout manager exist, so the result has
		// a list to land in.
		mPresenter.getMobileApps();
	}

	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		mAppListview = (RecyclerView) findViewById(R.id.square_app_listview);
		if(mAppListview != null) {
			// Each row holds four cells; the null check skips setup when the layout has no such
			// view.
			mAppListview.setLayoutManager(new GridLayoutManager(mContext, 4));
		}

    }

	@Override
	public void showMobileAppList(List<MobileApp> mobileAppList) {
		// A new adapter on every call replaces the previous list rather than merging into it.
		SquareAppListAdapter adapter = new SquareAppListAdapter(mobileAppList, this);
		mAppListview.setAdapter(adapter);
	}

}
