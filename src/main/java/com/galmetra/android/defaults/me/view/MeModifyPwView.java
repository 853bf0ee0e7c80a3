package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 功能描述：修改密码页要调用的View需要继承该类
 */
public interface MeModifyPwView extends BaseMVPView {

    /**
     * 密码修改成功，带着新密码返回
     */
    void backWithNewPsw();
}
