package com.galmetra.android.defaults.app.business.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityLifecycleManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AntiHijackingUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;

/**
 * Base of the app's screens. It registers the activity with ActivityLifecycleManager (which
 * applies the chosen language, and lets exit close every screen), lets AntiHijackingUtil warn
 * when the app goes to the background, colours the status bar after each setContentView
 * ({@link #setStatusBar()}, which screens override), wires back/close buttons to finish(), and
 * offers the waiting dialog, toasts and error message that screens and their views use.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

	private TbcProgressBar mProgressBar;

	/**
	 * Runs before super.onCreate, so the chosen language is in place before any view is inflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before the views are made, as it also applies the chosen language.
		ActivityLifecycleManager.addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A screen of the app is in front again: no "running in background" warning.
		AntiHijackingUtil.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		// Warns the user if no screen of the app comes back to the front shortly.
		AntiHijackingUtil.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding needs the inflated layout, so it follows super.setContentView. The status bar is
		// set last, so an override of setStatusBar can use the bound views.
		bindViews();
		setStatusBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setStatusBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		setStatusBar();
	}

	/**
	 * Binds the @BindView fields of the activity (its Class$$ViewBinder), once its layout is set.
	 */
	private void bindViews() {
		ButterKnife.bind(this);
	}

	/**
	 * 设置状态栏：默认为主题色，全屏或沉浸式界面重写
	 */
	protected void setStatusBar() {
		// Runs after every setContentView overload, so a screen that overrides it gets its own
		// status bar each time its content is set.
		StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.themeColor));
	}

	/**
	 * 返回按钮：点击关闭当前界面
	 */
	protected void initFinishBtn(int viewId) {
		initFinishBtn(findViewById(viewId));
	}

	/**
	 * 返回按钮：点击关闭当前界面
	 */
	protected void initFinishBtn(View finishBtn) {
		if (finishBtn != null) {
			finishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * dp 换算为像素（取整）
	 */
	protected int dp(int value) {
		// Truncates rather than rounds: dp(1) at density 0.75 gives 0, and dp(12) at density 2.75
		// gives 33.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 代码构建的标题栏：主题色背景，左侧返回按钮 "<"（点击关闭当前界面），居中标题.
	 * 标题控件是标题栏的第 1 个子控件（getChildAt(1)），需要之后修改标题的界面可以这样取到它.
	 */
	protected RelativeLayout buildTitleBar(String title) {
		// Child order matters: the return button is index 0 and the title is index 1. Actions
		// added later go after these, so getChildAt(1) stays the title.
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(getResources().getColor(R.color.themeColor));

		TextView returnBtn = new TextView(this);
		returnBtn.setText("<");
		returnBtn.setTextColor(Color.WHITE);
		returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		returnBtn.setGravity(Gravity.CENTER);
		initFinishBtn(returnBtn);
		RelativeLayout.LayoutParams returnLp = new RelativeLayout.LayoutParams(dp(48),
				ViewGroup.LayoutParams.MATCH_PARENT);
		returnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.addView(returnBtn, returnLp);

		TextView titleTv = new TextView(this);
		titleTv.setText(title);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setSingleLine(true);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centred in the whole bar, not between the return button and any action.
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleTv, titleLp);
		return titleBar;
	}

	/**
	 * 标题栏右侧的文字按钮（白色 15sp），加在 {@link #buildTitleBar(String)} 建的标题栏上.
	 */
	protected void addTitleBarAction(RelativeLayout titleBar, String text, View.OnClickListener listener) {
		TextView action = new TextView(this);
		action.setText(text);
		action.setTextColor(Color.WHITE);
		action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		action.setGravity(Gravity.CENTER);
		action.setPadding(dp(12), 0, dp(12), 0);
		action.setOnClickListener(listener);
		RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		actionLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(action, actionLp);
	}

	/**
	 * 代码构建的界面根布局：竖直 LinearLayout，背景为 backgroundColor，第一个子控件是高 48dp 的标题栏
	 * （{@link #buildTitleBar(String)}）.
	 */
	protected LinearLayout buildPage(String title, int backgroundColor) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(backgroundColor);
		// The title bar gets a fixed 48dp height, matching the width of its return button.
		root.addView(buildTitleBar(title), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		return root;
	}

	/**
	 * 显示等待框
	 */
	public void showProgress() {
		// Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
		// shown then.
		if (isFinishing()) {
			return;
		}
		// One dialog per screen, created on first use and reused afterwards.
		if (mProgressBar == null) {
			mProgressBar = new TbcProgressBar.Builder().createOn(this).build();
		}
		if (!mProgressBar.isShowing()) {
			mProgressBar.show();
		}
	}

	/**
	 * 隐藏等待框
	 */
	public void hideProgress() {
		// Safe to call repeatedly or before showProgress, since it only dismisses a dialog that is
		// showing.
		if (mProgressBar != null && mProgressBar.isShowing()) {
			mProgressBar.dismiss();
		}
	}

	/**
	 * 提示错误原因
	 */
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// Null or empty causes produce no toast.
		if (appErrorInfo != null && appErrorInfo.getCause() != null && appErrorInfo.getCause().length() > 0) {
			showToast(appErrorInfo.getCause());
		}
	}

	/**
	 * 短提示
	 */
	public void showToast(String message) {
		ActivityUtils.showShortToast(this, message);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes, so its window is not left attached to
		// a destroyed activity.
		hideProgress();
		ActivityLifecycleManager.removeActivity(this);
		super.onDestroy();
	}
}
