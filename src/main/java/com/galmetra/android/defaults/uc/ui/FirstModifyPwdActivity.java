/*
 * A first-login password change screen whose views are built in code: it reads the corp code,
 * login name and old password from the launching intent, then shows two masked password fields, a
 * live strength label and a submit button. Submit runs four local checks in a fixed order and
 * calls ModificationPresenter.modifyPassword only when all of them pass. On success the presenter
 * calls back modifyPasswordSuccess, which opens WelcomeActivity with the new password so the user
 * is logged in again. Back abandons the change and returns to LoginActivity.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.util.PwdChecker;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 首次登录修改密码: the server asks a user who logs in for the first time to replace the given
 * password. The old password comes from the login attempt; after the change the user is logged in
 * again with the new one. The views are built in code.
 */
public class FirstModifyPwdActivity extends BaseMVPActivity<ModificationPresenter> implements ModificationView {

    /**
     * <p>Fields: 机构编码的key</p>
     */
    public static final String CROP_CODE = "fmp_crop_code";
    /**
     * <p>Fields: 用户名的key</p>
     */
    public static final String LOGIN_NAME = "fmp_login_name";
    /**
     * <p>Fields: 原密码的key</p>
     */
    public static final String PASSWORD = "fmp_password";

    /**
     * Inclusive bounds used by isLengthValid and also passed into the length error message, so the
     * message always shows the same numbers the check uses.
     */
    private final int minLength = 6;
    private final int maxLength = 20;

    /**
     * Filled once from the intent extras in initData; any of them can be null when the caller left
     * an extra out.
     */
    private String corpCode;
    private String loginName;
    private String oldPassword;

    /**
     * Created in initView and read by the checks and callbacks, so they are only valid after
     * onCreate has run.
     */
    private EditText newEditText;
    private EditText confirmEditText;
    private TextView strengthTextView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView because the hint text shows loginName.
        initData();
        initView();
    }

    @Override
    protected ModificationPresenter initPresenter() {
        return new ModificationPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        corpCode = intent.getStringExtra(CROP_CODE);
        loginName = intent.getStringExtra(LOGIN_NAME);
        oldPassword = intent.getStringExtra(PASSWORD);
    }

    private void initView() {
        // Twenty dp converted to pixels is used as the padding on all four sides of the content
        // column.
        int padding = dip2px(20);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText("修改密码");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.rgb(51, 51, 51));
        titleView.setGravity(Gravity.CENTER);
        contentLayout.addView(titleView, matchWrap(0));

        TextView hintView = new TextView(this);
        // The login name is appended in full-width brackets only when StringUtils.isNotEmpty
        // accepts it; otherwise the hint is just the instruction.
        hintView.setText("首次登录，请修改初始密码" + (StringUtils.isNotEmpty(loginName) ? "（" + loginName + "）" : ""));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.rgb(102, 102, 102));
        contentLayout.addView(hintView, matchWrap(dip2px(16)));

        newEditText = createPasswordEditText("请输入新密码");
        contentLayout.addView(newEditText, matchWrap(dip2px(16)));

        strengthTextView = new TextView(this);
        strengthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentLayout.addView(strengthTextView, matchWrap(dip2px(4)));
        // The strength label is recomputed from the whole text after every edit, so it also clears
        // or changes when characters are deleted.
        newEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPasswordStrength(s.toString());
            }
        });

        confirmEditText = createPasswordEditText("请再次输入新密码");
        contentLayout.addView(confirmEditText, matchWrap(dip2px(12)));

        submitBtn = new Button(this);
        submitBtn.setText("确定");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        contentLayout.addView(submitBtn, matchWrap(dip2px(24)));

        // The column sits in a ScrollView so the fields and button can still be reached when the
        // keyboard or a small screen cuts the view short.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(contentLayout);
        setContentView(scrollView);
    }

    /**
     * The hint is also set as the content description, which isInfoNotEmpty shows as its toast
     * text when this field is left blank.
     */
    private EditText createPasswordEditText(String hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setContentDescription(hint);
        editText.setSingleLine(true);
        // The class and variation flags together make a single-line text field whose input is
        // masked.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return editText;
    }

    /**
     * Each call returns a new params object, full width and wrapped height, with only the top
     * margin set.
     */
    private LinearLayout.LayoutParams matchWrap(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    /**
     * 显示密码强度
     */
    private void showPasswordStrength(String password) {
        // The label follows PwdChecker's score: 0 is weak in red, 1 is medium in orange, 2 is
        // strong in green; any other value blanks the label.
        int strength = PwdChecker.checkPasswordStrength(password);
        switch (strength) {
            case 0:
                strengthTextView.setText("密码强度：弱");
                strengthTextView.setTextColor(Color.rgb(230, 80, 60));
                break;
            case 1:
                strengthTextView.setText("密码强度：中");
                strengthTextView.setTextColor(Color.rgb(240, 160, 40));
                break;
            case 2:
                strengthTextView.setText("密码强度：强");
                strengthTextView.setTextColor(Color.rgb(60, 170, 80));
                break;
            default:
                strengthTextView.setText("");
                break;
        }
    }

    private void submit() {
        // The && chain stops at the first failing check, so the user sees at most one toast per
        // tap, in the order empty, mismatch, length, unchanged.
        if (isInfoNotEmpty(newEditText, confirmEditText) && isTowNewPwMatch() && isLengthValid() && isChanged()) {
            mPresenter.modifyPassword(corpCode, loginName, oldPassword, newEditText.getText().toString());
        }
    }

    /**
     * <p>判断输入内容是否为空</p>
     */
    private boolean isInfoNotEmpty(EditText... editTexts) {
        // Fields are checked in argument order; the first one that StringUtils.isBlank reports as
        // blank shows its own hint as the toast and stops the loop.
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                ActivityUtils.showCenterShortToast(this, editText.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    /**
     * <p>判断两次新密码是否一致</p>
     */
    private boolean isTowNewPwMatch() {
        // The comparison is exact and case-sensitive, with no trimming, so a trailing space in one
        // field counts as a mismatch.
        if (!newEditText.getText().toString().equals(confirmEditText.getText().toString())) {
            ActivityUtils.showShortToast(this, R.string.me_new_password_not_match);
            return false;
        }
        return true;
    }

    /**
     * <p>判断密码长度是否合法</p>
     */
    private boolean isLengthValid() {
        // Only the new field is measured, which is enough because the mismatch check has already
        // run; with bounds 6 and 20, a length of 5 or 21 fails while 6 and 20 pass.
        int pwLength = newEditText.getText().toString().length();
        if (pwLength < minLength || pwLength > maxLength) {
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.me_password_length_wrong, minLength, maxLength));
            return false;
        }
        return true;
    }

    /**
     * <p>新密码不能与原密码相同</p>
     */
    private boolean isChanged() {
        // If the old-password extra was missing, oldPassword is null, equals returns false and
        // this check passes.
        if (newEditText.getText().toString().equals(oldPassword)) {
            ActivityUtils.showCenterShortToast(this, "新密码不能与原密码相同");
            return false;
        }
        return true;
    }

    @Override
    public void sendCodeSuccess(String result) {
        // No validation code on this screen.
    }

    @Override
    public void modifyPasswordSuccess(String result) {
        // The result string is not read; any call to this method is treated as a completed change.
        ActivityUtils.showCenterShortToast(this, ResourcesUtils.getString(R.string.me_modify_password_success));
        // 使用新密码重新登录
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra(LoginActivity.CORPCODE, corpCode);
        intent.putExtra(LoginActivity.LOGINNAME, loginName);
        intent.putExtra(LoginActivity.PASSWORD, newEditText.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of Back is handled and consumed, so the screen is replaced by
        // LoginActivity instead of returning to whatever screen is below it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 放弃修改则回到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int dip2px(float dp) {
        // The +0.5 rounds to the nearest pixel before the int cast truncates: 4 dp at density
        // 2.625 is 10.5, plus 0.5 gives 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
