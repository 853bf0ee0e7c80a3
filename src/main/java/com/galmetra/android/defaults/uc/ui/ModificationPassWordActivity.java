/*
 * Resets the password in two steps through ModificationPresenter. A code is requested as soon as
 * the screen opens, using the corp code, email and login name passed from MailboxActivity; then
 * the typed code and new password are submitted. The presenter answers through sendCodeSuccess and
 * modifyPasswordSuccess. againBtn is hidden after a successful send and shown after any failure so
 * a new code can be requested. A successful change returns to LoginActivity and closes this
 * screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.mc.character.StringUtils;

public class ModificationPassWordActivity extends BaseMVPActivity<ModificationPresenter> implements ModificationView {

    /**
     * 机构
     */
    public static final String CORP_CODE = "corpCode";
    /**
     * <p>Fields: 邮箱: </p>
     */
    public static final String EMAIL = "email";
    /**
     * <p>Fields: 账号: </p>
     */
    public static final String LOGINNAME = "loginName";

    private Button completeBtn;
    private Button againBtn;
    private EditText codeEditText;
    private EditText newEditText;
    private EditText confirmEditText;

    private String corpCode ;
    private String email;
    private String loginName;
    /**
     * Inclusive bounds on the new password length: 6 and 20 characters pass, while 5 and 21 fail.
     */
    private final int minLength = 6;
    private final int maxLength = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_pass);
        // initData already asks the presenter to send a code, and sendCodeSuccess uses againBtn,
        // which exists only after initView, so the reply must not arrive before initView has run.
        initData();
        initView();
        initReturnBtn();
    }

    @Override
    protected ModificationPresenter initPresenter() {
        return  new ModificationPresenter(this);
    }

    private void initReturnBtn() {
        ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
        if (returnBtn != null) {
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initView() {
        codeEditText = (EditText) findViewById(R.id.uc_login_verification_code_edittext);
        newEditText = (EditText) findViewById(R.id.uc_login__reset_password_edittext);
        confirmEditText = (EditText) findViewById(R.id.uc_login_affirm_password_edittext);
        completeBtn = (Button) findViewById(R.id.login_input_complete_btn);
        againBtn = (Button) findViewById(R.id.modification_btn);

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid(codeEditText, newEditText, confirmEditText)) {
                    // modifyPassword takes corp code, email, login name, new password and then the
                    // code, so the code is the last argument, unlike the field order on screen.
                    mPresenter.modifyPassword(corpCode, email, loginName, newEditText.getText().toString(), codeEditText.getText().toString());
                }
            }
        });
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests a code with the same three intent values; the text in the fields is
                // left untouched.
                mPresenter.sendCode(corpCode, email, loginName);
            }
        });
    }

    /**
     * <p>Function: isValid</p>
     * <p>Description: 验证合法性</p>
     * @param codeEt
     * @param newEt
     * @param confirmEt
     * @return 是否合法
     */
    private boolean isValid(EditText codeEt, EditText newEt, EditText confirmEt) {

        // Short-circuits left to right, so at most one toast appears: blank fields first, then
        // mismatch, then length. For example, "abc" typed in both password boxes passes the first
        // two checks and fails on length.
        return isInfoNotEmpty(codeEt, newEt, confirmEt) && isTowNewPwMatch(newEt, confirmEt) && isLengthValid(newEt);
    }

    /**
     * <p>判断输入内容是否合法</p>
     *
     * @param editTexts 需要检测的EditText
     */
    private boolean isInfoNotEmpty(EditText... editTexts) {

        boolean isNotEmpty = true;

        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                isNotEmpty = false;
                ActivityUtils.showCenterShortToast(this, editText.getContentDescription().toString());
                break;
            }
        }

        return isNotEmpty;
    }

    /**
     * <p>Function: isTowNewPwMatch</p>
     * <p>Description: 判断两次新密码是否一致</p>
     * @param newEditText
     * @param confirmEditText
     * @return 两次密码是否一致
     */
    private boolean isTowNewPwMatch(EditText newEditText, EditText confirmEditText) {

        boolean isMatch = true;

        // Compared exactly, case-sensitive and without trimming, so "abc123" and "abc123 " do not
        // match.
        if (!newEditText.getText().toString().equals(confirmEditText.getText().toString())) {
            isMatch = false;
            ActivityUtils.showShortToast(this, R.string.me_new_password_not_match);
        }

        return isMatch;
    }

    /**
     * <p>Function: isLengthValid</p>
     * <p>Description: 判断密码长度是否合法</p>
     * @param newEditText
     * @return 密码长度是否合法
     */
    private boolean isLengthValid(EditText newEditText) {

        boolean isLengthValid = true;

        // Length counts the characters of the raw text, spaces included, so leading or trailing
        // spaces count toward the 6 to 20 range.
        int pwLength = newEditText.getText().toString().length();

        if (pwLength < minLength || pwLength > maxLength) {
            isLengthValid = false;
            // The bounds are formatted into the string resource, so the message states the allowed
            // range and follows any change to minLength or maxLength.
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.me_password_length_wrong, minLength, maxLength));
        }

        return isLengthValid;
    }


    private void initData() {
        Intent intent = getIntent();

        // Each of these is null when missing from the intent; they are reused unchanged for every
        // sendCode and modifyPassword call on this screen.
        corpCode = intent.getStringExtra(CORP_CODE);
        email = intent.getStringExtra(EMAIL);
        loginName = intent.getStringExtra(LOGINNAME);

        mPresenter.sendCode(corpCode, email, loginName);
    }
    @Override
    public void sendCodeSuccess(String values) {
        // A case-insensitive SUCCESS hides the resend button; any other value shows it along with
        // a failure toast.
        if ("SUCCESS".equalsIgnoreCase(values)) {
            againBtn.setVisibility(View.GONE);
            ActivityUtils.showCenterShortToast(this, "验证码发送成功");
        } else {
            againBtn.setVisibility(View.VISIBLE);
            ActivityUtils.showCenterShortToast(this, "验证码发送失败请重新发送");
        }
    }

    @Override
    public void modifyPasswordSuccess(String values) {
        // SUCCESS starts a new LoginActivity and finishes this one. CODE_ERROR and any other value
        // keep the user here with the resend button visible, differing only in the toast text.
        if ("SUCCESS".equalsIgnoreCase(values)) {
            ActivityUtils.showCenterShortToast(this, "修改成功");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else if ("CODE_ERROR".equalsIgnoreCase(values)) {
            againBtn.setVisibility(View.VISIBLE);
            ActivityUtils.showCenterShortToast(this, "验证码错误请重新发送");
        } else {
            againBtn.setVisibility(View.VISIBLE);
            ActivityUtils.showCenterShortToast(this, "系统出错请重新发送");
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorMessage) {
        // Keeps the base handling and also toasts the error's cause centred on this screen.
        super.showErrorMessage(errorMessage);
        ActivityUtils.showCenterShortToast(this, errorMessage.getCause());
    }

}
