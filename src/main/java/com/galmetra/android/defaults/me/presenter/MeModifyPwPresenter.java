package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.me.model.MeModifyPwModel;
import com.galmetra.android.defaults.me.view.MeModifyPwView;

/**
 * 修改密码的Presenter：提交新密码，成功后页面带着新密码返回。
 */
public class MeModifyPwPresenter {

    private MeModifyPwView mView;

    private MeModifyPwModel mModel;

    public MeModifyPwPresenter(MeModifyPwView view) {
        this.mView = view;
        this.mModel = new MeModifyPwModel(this);
    }

    /**
     * 修改用户密码
     *
     * @param loginName 登录名
     * @param pw        新密码
     * @param oldPw     旧密码
     */
    public void updatePwToServer(String loginName, String pw, String oldPw) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.updatePwToServer(loginName, pw, oldPw);
    }

    public void modifyPassWordSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.backWithNewPsw();
        }
    }

    public void modifyPassWordFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 页面关闭时取消请求
     */
    public void close() {
        mView = null;
        mModel.close();
    }
}
