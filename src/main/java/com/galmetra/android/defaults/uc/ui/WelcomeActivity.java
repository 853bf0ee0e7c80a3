/*
 * Entry screen that reads login details from the launching intent and hands them to a presenter,
 * which later calls back through the WelcomeView methods to move on. An "sso" action passes corp
 * code, login name, signature and timestamp. Any other action passes corp code, login name and
 * password, and also keeps a message type/value pair for the next screen. Each navigation callback
 * starts the next activity and finishes this one, and the presenter is detached in onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 引导界面
 */
public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {

    private WelcomePresenter mWelcomePresenter;
    /**
     * Forwarded as messageType/messageValue to the next screen; they stay null on the sso path
     * because only the other branch sets them.
     */
    private String navigateType;
    private String navigateValue;
    private String tokenFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);
        //向WelcomePresenter注册WelcomeView
        initComponents();
        initData();
    }

    private void initComponents() {
        mWelcomePresenter = new WelcomePresenter(this);
    }

    private void initData() {

        Intent intent = getIntent();
        String action = intent.getAction();
        String corpCode, loginName, passWord;
        if ("sso".equals(action)) {
            corpCode = intent.getStringExtra("corpCode");
            loginName = intent.getStringExtra("loginName");
            String sign = intent.getStringExtra("sign");
            // A missing timestamp extra defaults to 0.
            long timestamp = intent.getLongExtra("timestamp", 0);

            mWelcomePresenter.loadSsoData(corpCode, loginName, sign, timestamp);
        } else {
            corpCode = intent.getStringExtra("corpCode");
            loginName = intent.getStringExtra("loginName");
            passWord = intent.getStringExtra("passWord");

            navigateType = intent.getStringExtra("messageType");
            navigateValue = intent.getStringExtra("messageValue");

            //WelcomePresenter通过Model获取数据，拿到data之后对WelcomeView进行操作
            mWelcomePresenter.loadData(corpCode, loginName, passWord);
        }
    }

    /**
     * Empty override, so the base class's status bar setup is replaced by no action.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void navigationToNextPage() {
        // AD_IMG_URL is read as a static value on WelcomeModel and is also used as the extra key
        // when the ad screen is opened.
        String imgUrl = WelcomeModel.AD_IMG_URL;
        if (!StringUtils.isBlank(imgUrl)) {     //判断是否有广告 是则跳转到广告页面 否则进入首页
            Intent intent = new Intent();
            intent.setClass(this, AdActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            intent.putExtra(WelcomeModel.AD_IMG_URL, imgUrl);
            startActivity(intent);
            finish();
        } else {
        	
            //页面导航
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        }
        //跳转后让缓存的accessId失效
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo loginFailure) {
        // Both error-path navigations stop the presenter's loading first; navigationToNextPage
        // does not.
        mWelcomePresenter.stopGetData();

        //页面导航
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("loginFailure", loginFailure);
        if (StringUtils.isNotEmpty(loginFailure.getVerifyCode())) {
            // The verify code is decoded with AESUtil before being passed as validateCodeKey; an
            // empty code adds no such extra.
            intent.putExtra("validateCodeKey", AESUtil.decode(loginFailure.getVerifyCode()));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToFirstModifyPwdActivity(String cropCode, String loginName, String password) {
        mWelcomePresenter.stopGetData();

        //页面导航
        Intent intent = new Intent();
        intent.setClass(this, FirstModifyPwdActivity.class);
        intent.putExtra("fmp_crop_code", cropCode);
        intent.putExtra("fmp_login_name", loginName);
        intent.putExtra("fmp_password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(MainApplication.getInstance(), appErrorInfo.getCause());
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter releases this view while the activity
        // is still being torn down.
        mWelcomePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back asks whether to exit the whole app instead of just closing this screen;
            // returning true stops the default handling.
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
