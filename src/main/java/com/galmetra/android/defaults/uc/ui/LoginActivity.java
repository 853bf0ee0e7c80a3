/*
 * Shows the login form, prefilled from the in-memory user, and sends a login attempt along one of
 * two paths. With a network connection it goes to WelcomeActivity; without one it opens an offline
 * DmIndexActivity only after the input matches the user saved as JSON in shared preferences.
 * onCreate wires the views first, then reads the launching intent: an optional error to show,
 * push-message type and value, and a captcha key. The captcha row appears only when that key is
 * present, and typing ipconfig as the user name opens the environment list. Back asks for exit
 * confirmation instead of closing.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 登录页面
 * <p>Title: LoginActivity</p>
 * <p>Description:登录页面</p>
 */
public class LoginActivity extends BaseAppCompatActivity {

    /**
     * 非法错误状态
     */
    public static final String LOGINFAILURE = "loginFailure";

    /**
     * <p>Fields:验证码key值</p>
     */
    public static final String VALIDATE_CODE_KEY = "validateCodeKey";

    /**
     * <p>Fields:验证码value值</p>
     */
    public static String VALIDATE_CODE_VALUE = "";

    /**
     * <p>Fields:传递过来的类型</p>
     */
    private String navigateType;

    /**
     * <p>Fields:传递过来的type对应的value值</p>
     */
    private String navigateValue;

    /**
     * <p>Fields:机构编码的key</p>
     */
    public static final String CORPCODE = "corpCode";

    /**
     * <p>Fields:用户名key</p>
     */
    public static final String LOGINNAME = "loginName";

    /**
     * <p>Fields:密码key</p>
     */
    public static final String PASSWORD = "passWord";

    /**
     * <p>Description:登录按钮</p>
     */
    private Button loginBtn;

    /**
     * <p>Description:只查看不登录</p>
     */
    private Button viewBtn;

    /**
     * <p>Description:机构编码编辑框</p>
     */
    private EditText corpCodeEt;

    /**
     * <p>Description:用户名编辑框</p>
     */
    private EditText userNameEt;

    /**
     * <p>Description:密码编辑框</p>
     */
    private EditText passwordEt;

    /**
     * <p>Description:验证编辑框</p>
     */
    private EditText verificationEt;

    /**
     * <p>Description:验证图片</p>
     */
    private ImageView verificationImg;

    /**
     * <p>Description:忘记密码</p>
     */
    private TextView forgetText;

    /**
     * <p>Description:验证区域</p>
     */
    private RelativeLayout verificationRel;

    /**
     * <p>Fields:验证码</p>
     */
    private String validateCode;
    /**
     * Assigned in initData, which runs after initView; the ipconfig watcher and isInfoNotEmpty
     * read it only in response to user input, by which time it is set.
     */
    private Context mContext;
    /**
     * <p>Fields:验证util类</p>
     */
    private VerificationUtil verificationUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_login_activity);

        // initView must run before initData, because randomVerificationImg (called from initData)
        // uses verificationRel and verificationImg, which initView looks up.
        initView();
        initData();
        initViewBtn();
    }

    /**
     * Opens WebSiteActivity without logging in and without finishing this activity, so Back
     * returns to the form.
     */
    private void initViewBtn() {
        viewBtn = (Button) findViewById(R.id.login_login_btn_view_website);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,WebSiteActivity.class));
            }
        });
    }

    private void initData() {
        mContext = LoginActivity.this;
        Intent intent = this.getIntent();
        // Present when this screen is opened after a failed login; null on a normal start, in
        // which case no message is shown.
        AppErrorInfo appErrorInfo = intent.getParcelableExtra(LOGINFAILURE);
        if(appErrorInfo != null ){
            // The error code is compared as text, so only an AppErrorInfo whose code is "20002"
            // gets the one-button dialog; any other code goes to the base showErrorMessage.
            if (String.valueOf(20002).equals(appErrorInfo.getErrorCode())){
                final TbcShowDialog dialog = new TbcShowDialog(this, ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                dialog.show();
                // The cancel view is hidden and the remaining button is restyled and wired to
                // dismiss, leaving a single confirm action; the content gets 40dp side padding
                // converted to pixels for this screen.
                dialog.canDialog.setVisibility(View.GONE);
                dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                dialog.disContentI.setPadding(DensityUtil.dip2px(this, 40), 0, DensityUtil.dip2px(this, 40), 0);
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else {
                showErrorMessage(appErrorInfo);
            }
        }

        //消息推送传递过来的参数
        navigateType = intent.getStringExtra("messageType");
        // Both may be null when the screen is not opened from a notification; they are forwarded
        // unchanged to WelcomeActivity on an online login and are not used on the offline path.
        navigateValue = intent.getStringExtra("messageValue");
        //验证码key值
        validateCode = intent.getStringExtra(VALIDATE_CODE_KEY);
        //随机彩蛋验证码
        randomVerificationImg();
    }

    /**
     * Looks up the form views and wires both the Done key on the password keyboard and the login
     * button to the same handleLogin.
     */
    private void initView() {
        corpCodeEt = (EditText) findViewById(R.id.uc_login_corpcode_edittext);
        userNameEt = (EditText) findViewById(R.id.uc_login_username_edittext);
        passwordEt = (EditText) findViewById(R.id.uc_login_password_edittext);
        forgetText = (TextView) findViewById(R.id.login_forget_password);
        verificationEt = (EditText) findViewById(R.id.uc_login_verification_edittext);
        verificationRel = (RelativeLayout) findViewById(R.id.login_verification_layout);
        verificationImg = (ImageView) findViewById(R.id.login_verification_img);
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the keyboard's default handling is consumed
                // even when the action is not Done; only Done starts a login.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleLogin();
                }
                return true;
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MailboxActivity.class);
                startActivity(intent);
            }
        });
        // Order matters: the saved login name is written before switchEnv attaches its
        // TextWatcher, so prefilling never passes through the ipconfig check.
        showLastLoginInfo();
        switchEnv();
        loginBtn = (Button) findViewById(R.id.login_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogin();
            }
        });

    }

    /**
     * 显示用户上一次登陆的信息
     */
    private void showLastLoginInfo(){
        // With no user in MainApplication the fields keep their current text; only the corp code
        // and login name are written into the form, and passwordEt is left untouched.
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null){
            //显示机构码
            corpCodeEt.setText(userInfo.getCorpCode());
            //显示账号
            userNameEt.setText(userInfo.getLoginName());
            if (StringUtils.isNotEmpty(userInfo.getPassword())) {
                DesEncrypt.decrypt(userInfo.getPassword() , "tbc");
            }
        }
    }

    /**
     * <p>Title: switchEnv</p>
     * <p>Description: 用户名输入ipconfig时打开环境切换页面</p>
     */
    private void switchEnv(){
        userNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // onTextChanged fires on every edit and the whole text must equal ipconfig
                // exactly, case-sensitive; typing "ipconfi" then "g" opens the list on the last
                // keystroke, but "IPCONFIG" does not. Request code 1234 ties the result to
                // onActivityResult.
                if ("ipconfig".equals(s.toString())) {
                    Intent intent = new Intent(mContext, AppEnvListActivity.class);
                    startActivityForResult(intent, 1234);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requires a non-blank user name and password, and isInfoNotEmpty toasts the first blank one.
     * Online, it hands the credentials to WelcomeActivity and finishes; offline, it allows entry
     * only when the cached user matches.
     */
    private void handleLogin() {
        if (isInfoNotEmpty(userNameEt, passwordEt)) {
            // The corp code sent onward and compared with the cached user is this fixed value, not
            // the text in corpCodeEt.
            String corpCode = "samplecorp";
            String userName = userNameEt.getText().toString();
            String passWord = passwordEt.getText().toString();
            // The captcha text is published through the public static VALIDATE_CODE_VALUE on each
            // attempt; it is reset to empty when blank, so a value from an earlier attempt is not
            // carried over.
            if (StringUtils.isNotEmpty(verificationEt.getText().toString())) {
                // 如果验证码不空
                VALIDATE_CODE_VALUE = verificationEt.getText().toString();
            } else {
                VALIDATE_CODE_VALUE = "";
            }
            if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
                // 将这些值传到下一步处理
                Intent intent = new Intent();
                intent.putExtra(CORPCODE , corpCode);
                intent.putExtra(LOGINNAME , userName);
                intent.putExtra(PASSWORD , passWord);
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                intent.setClass(LoginActivity.this , WelcomeActivity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack once WelcomeActivity
                // takes over.
                this.finish();
            }else{
                // 如果未联网，读取本地保存的用户信息；为空说明尚未做过一次完整的联网登录
                String userInfoString = TbcSharedpreferences.get("CURRENTUSER","");
                if(StringUtils.isBlank(userInfoString)){
                    ActivityUtils.showShortToast(LoginActivity.this, R.string.login_first_and_have_no_network);
                }else{
                    // 本次输入的用户信息与上一用户信息一致时才进入脱机页面
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(userInfoString,UserInfo.class);
                    String lastCorpCode = userInfo.getCorpCode();
                    String lastUserName = userInfo.getLoginName();
                    // The stored password is decrypted with DesEncrypt using the same key string
                    // as showLastLoginInfo, so it can be compared with the plain text typed by the
                    // user.
                    String lastPassword = DesEncrypt.decrypt(userInfo.getPassword() , "tbc");
                    // Checks run in order, each with its own toast: corp code and login name
                    // first, then password. For example, a matching name with a different password
                    // shows login_pwd_not_same_as_last.
                    if(!corpCode.equals(lastCorpCode) || !userName.equals(lastUserName)){
                        ActivityUtils.showShortToast(LoginActivity.this, R.string.login_no_network_and_userinfo_change);
                    }else if(!passWord.equals(lastPassword)){
                        ActivityUtils.showShortToast(LoginActivity.this, R.string.login_pwd_not_same_as_last);
                    }else{
                        // 弹出的确认对话框，告知用户将进入脱机体验APP，使用是否继续游览
                        TbcDialog dialog = new TbcDialog.Builder()
                                .context(this)
                                .setContent(R.string.login_offline_dialog_content)
                                .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                    @Override
                                    public void itemSelected(String btnName, int btnOrder, Dialog dialog) {
                                        // Only btnOrder 1 starts DmIndexActivity with login_method
                                        // set to login_method_offline; every button dismisses the
                                        // dialog, and LoginActivity is not finished, so it stays
                                        // beneath.
                                        if(btnOrder == 1){
                                            // 选择继续，跳转至离线的dm模块
                                            Intent intent = new Intent();
                                            intent.putExtra("login_method","login_method_offline");
                                            intent.setClass(LoginActivity.this,DmIndexActivity.class);
                                            startActivity(intent);
                                        } 
                                        dialog.dismiss();
                                    }
                                }).setShadow(true).build();
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * <p>判断输入内容是否合法</p>
     *
     * @param editTexts
     */
    public boolean isInfoNotEmpty(EditText... editTexts) {

        // Checks fields in the given order and stops at the first blank one (whitespace-only
        // counts as blank), toasting that field's content description as the message. For example,
        // with both fields empty only the user-name toast appears.
        boolean isNotEmpty = true;

        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                isNotEmpty = false;
                ActivityUtils.showShortToast(mContext, editText.getContentDescription().toString());
                break;
            }
        }

        return isNotEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * <p>Title: randomVerificationImg</p>
     * <p>Description: 根据是否获取验证码实现验证码的弹出</p>
     */
    private void randomVerificationImg() {
        // The intent extra may arrive as the literal text null, which is treated like a missing
        // key. Otherwise the VerificationUtil singleton draws the key as a bitmap and the captcha
        // row is shown.
        if (StringUtils.isNotEmpty(validateCode) && !validateCode.equals("null")) {
            verificationRel.setVisibility(View.VISIBLE);
            verificationUtil =  VerificationUtil.getInstance();
            Bitmap bitmap = verificationUtil.createOpenBitmap(validateCode);
            verificationImg.setImageBitmap(bitmap);
            verificationRel.setVisibility(View.VISIBLE);
        } else {
            verificationRel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar(){
        // Overrides the base hook so this screen gets a transparent status bar.
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1234 (the environment list) reloads the saved user into
        // the fields; a cancelled pick leaves them as they are.
        if (Activity.RESULT_OK == resultCode) {
            if (1234 == requestCode) {
                //刷新页面
                showLastLoginInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key press is consumed and replaced by the exit confirmation from
        // AppExitDialogUtil, so Back never simply closes the login screen; other keys take the
        // default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
