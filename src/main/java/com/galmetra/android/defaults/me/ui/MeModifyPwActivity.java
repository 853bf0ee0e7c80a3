/*
 * Lets the user change their password. The three input fields are checked on the device, and then
 * MeModifyPwPresenter sends the change to the server. The presenter answers through the
 * MeModifyPwView methods. onCreate runs initData before initComponents, so the presenter and login
 * name exist before the save listener can fire. On success the caller gets the encrypted new
 * password as the activity result and the screen closes. On failure only a toast is shown, and the
 * fields stay as they were.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.me.view.MeModifyPwView;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 修改密码
 */
public class MeModifyPwActivity extends BaseAppCompatActivity implements MeModifyPwView {


    private EditText oldEditText;

    private EditText newEditText;

    private EditText confirmEditText;

    private Context mContext;

    /**
     * Inclusive lower bound on the new password length, checked by isLengthValid; for example, 6
     * characters pass and 5 fail.
     */
    private final int minLength = 6;

    /**
     * Inclusive upper bound; for example, 20 characters pass and 21 fail. Both bounds are also
     * passed as arguments to the error message format.
     */
    private final int maxLength = 20;

    private String loginName;
    private MeModifyPwPresenter mMeModifyPwPresenter;

    //onCreat() 方法中加载布局文件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_modify_pw_activity);
        initData();
        initComponents();
    }

    private void initData() {
        mContext = this;
        mMeModifyPwPresenter = new MeModifyPwPresenter(this);
        // The login name arrives under "USER_INFO_VALUE", the same key this screen uses for the
        // encrypted password it returns. It is passed to the presenter unchanged.
        loginName = getIntent().getStringExtra("USER_INFO_VALUE");
    }

    //执行每个模块的组件初始化
    private void initComponents() {
        initReturnBtn();
        initEditText();
        initSaveBtn();
    }

    /**
     * 返回按钮初始化
     */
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

    /**
     * 编辑框初始化
     */
    private void initEditText() {
        oldEditText = (EditText) findViewById(R.id.me_pw_old_edittext);
        newEditText = (EditText) findViewById(R.id.me_pw_new_edittext);
        confirmEditText = (EditText) findViewById(R.id.me_pw_confirm_edittext);
    }

    /**
     * 保存按钮初始化
     */
    private void initSaveBtn() {
        TextView saveBtn = (TextView) findViewById(R.id.right_btn);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isValid(oldEditText, newEditText, confirmEditText)){
                      // The presenter takes its arguments as login name, new password, old
                      // password, in that order.
                      mMeModifyPwPresenter.updatePwToServer(loginName, newEditText.getText().toString(), oldEditText.getText().toString());//修改密码
                    }
                }
            });
        }

    }

    private boolean isValid(EditText et1, EditText et2, EditText et3) {

        // The && chain stops at the first failed check, so only one toast appears; an empty
        // confirm field, for example, is reported before any match or length check runs. Only the
        // new field's length is checked, because the match check has already made the confirm
        // field equal to it.
        return isInfoNotEmpty(et1, et2, et3)
                && isTowNewPwMatch(et2, et3)
                && isLengthValid(et2);
    }


    /**
     * Stops at the first blank field and uses that field's content description as the toast text,
     * so each field's description doubles as its "required" message. With no arguments the method
     * returns true.
     */
    private boolean isInfoNotEmpty(EditText... edittexts) {
        boolean isNotEmpty = true;
        for (EditText editText : edittexts) {
            String editTextString = editText.getText().toString();
            if (StringUtils.isBlank(editTextString)) {
                ActivityUtils.showShortToast(mContext, editText.getContentDescription().toString());
                isNotEmpty = false;
                break;
            } else {
                isNotEmpty = true;
            }
        }
        return isNotEmpty;
    }


    private boolean isTowNewPwMatch(EditText et1, EditText et2) {
        boolean isMatch = true;
        String et1String = et1.getText().toString();
        String et2String = et2.getText().toString();
        // Exact, case-sensitive comparison with no trimming, so "abc " and "abc" do not match.
        if (!et1String.equals(et2String)) {
            ActivityUtils.showShortToast(mContext, R.string.me_new_password_not_match);
            isMatch = false;
        }
        return isMatch;
    }

    private boolean isLengthValid(EditText et2) {
        boolean isLengthValid = true;
        // Counts the raw characters, including any leading or trailing spaces.
        int length = et2.getText().toString().length();
        if (length < minLength || length > maxLength) {

            ActivityUtils.showShortToast(mContext,
                    ResourcesUtils.getString(R.string.me_password_length_wrong, minLength, maxLength));
            isLengthValid = false;
        }
        return isLengthValid;
    }


    @Override
    public void backWithNewPsw() {
        showToast(ResourcesUtils.getString(R.string.me_modify_password_success));
        // The caller receives the new password encrypted by DesEncrypt with a fixed key string,
        // not the plain text.
        String psw = DesEncrypt.encrypt(newEditText.getText().toString(), "DES_KEY_PLACEHOLDER");//加密用户密码
        Intent intent = new Intent();
        // The result type is the localized password label, and the value goes under the same
        // "USER_INFO_VALUE" key that brought the login name in.
        intent.putExtra("USER_INFO_TYPE", ResourcesUtils.getString(R.string.me_info_password));
        intent.putExtra("USER_INFO_VALUE", psw);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Shows only the error's cause text; the screen stays open so the user can retry.
        ActivityUtils.showShortToast(mContext, errorInfo.getCause());
    }


}
