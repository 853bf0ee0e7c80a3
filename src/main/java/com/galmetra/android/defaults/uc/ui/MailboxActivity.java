/*
 * Collects corp code, login name and email for a password reset and sends them through
 * PassWordPresenter. On a SUCCESS reply it opens ModificationPassWordActivity with the same three
 * values read back from the fields. The presenter answers through the PassWordView callbacks
 * verificationSuccess and showErrorMessage. Any other status is turned into a Chinese message by
 * getStatus and toasted.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;
import com.galmetra.android.defaults.uc.view.PassWordView;
import com.galmetra.android.mc.character.StringUtils;

public class MailboxActivity extends BaseMVPActivity<PassWordPresenter> implements PassWordView {


    /**
     * <p>Description:输入机构编码</p>
     */
    private EditText corpCodeEt;
    /**
     * <p>Description:输入用户名</p>
     */
    private EditText loginNameEt;
    /**
     * <p>Description:输入邮箱</p>
     */
    private EditText emailEt;
    /**
     * <p>Description:下一步</p>
     */
    private Button nextStepBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox);

        initReturnBtn();

        initView();

    }

    private void initReturnBtn() {
        ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
        // The return button may be absent from the layout, so its listener is set only when the
        // view is found.
        if (returnBtn != null) {
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected PassWordPresenter initPresenter() {
        return new PassWordPresenter(this);
    }

    private void initView() {
        corpCodeEt = (EditText) findViewById(R.id.uc_login_input_corp_code_edittext);
        loginNameEt = (EditText) findViewById(R.id.uc_login_input_username_edittext);
        emailEt = (EditText) findViewById(R.id.uc_login_username_edittext);
        nextStepBtn = (Button) findViewById(R.id.login_next_step_btn);
        emailEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Every editor action is consumed by returning true, but only Done submits, taking
                // the same path as the next-step button.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    // 处理事件
                    nextStep();
                }
                return true;
            }
        });


        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * All three fields must be non-blank. The values go to the presenter in the order corp code,
     * user name, email, and the reply arrives in verificationSuccess or showErrorMessage.
     */
    private void nextStep() {
        if (isInfoNotEmpty(corpCodeEt, loginNameEt, emailEt)) {
            String corpCode =  corpCodeEt.getText().toString();
            String userName = loginNameEt.getText().toString();
            String email = emailEt.getText().toString();

            mPresenter.loadData(corpCode, userName, email);
        }
    }

    /**
     * <p>判断输入内容是否合法</p>
     *
     * @param editTexts
     */
    public boolean isInfoNotEmpty(EditText... editTexts) {

        // Same first-blank-wins check as on the login screen, but the toast is shown centred.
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

    @Override
    public void verificationSuccess(String values) {
        // The match is case-insensitive, so "success" also proceeds. The next screen gets values
        // re-read from the fields at reply time, so it sees any edits made while the request ran.
        if  ("SUCCESS".equalsIgnoreCase(values)) {
            Intent intent = new Intent(this, ModificationPassWordActivity.class);
            intent.putExtra(ModificationPassWordActivity.CORP_CODE, corpCodeEt.getText().toString());
            intent.putExtra(ModificationPassWordActivity.EMAIL, emailEt.getText().toString());
            intent.putExtra(ModificationPassWordActivity.LOGINNAME, loginNameEt.getText().toString());
            startActivity(intent);
        } else  {
            ActivityUtils.showCenterShortToast(this, getStatus(values));
        }
    }

    /**
     * <p>Function: getStatus</p>
     * <p>Description: 获取返回状态</p>
     * @param status 返回值
     * @return String 状态字符串
     */
    private String getStatus(String status){
        // Maps a reply code case-insensitively to a message; a code not listed yields an empty
        // string, so the toast text is blank.
        String str = "";
        if(status.equalsIgnoreCase("SUCCESS")){
            str = "成功";
        } else if(status.equalsIgnoreCase("ERROR")){
            str = "系统异常";
        } else if(status.equalsIgnoreCase("OTHER ")){
            str = "其他返回结果";
        } else if(status.equalsIgnoreCase("PARAM_EMPTY")){
            str = "传入参数为空";
        } else if(status.equalsIgnoreCase("USER_NOT_EXIST")){
            str = "用户不存在";
        } else if(status.equalsIgnoreCase("EMAIL_ERROR")){
            str = "邮箱输入错误";
        }
        return str;
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorMessage) {
        // Keeps the base handling and also toasts the error's cause centred, so the failure is
        // visible on this screen.
        super.showErrorMessage(errorMessage);
        ActivityUtils.showCenterShortToast(this, errorMessage.getCause());
    }
}
