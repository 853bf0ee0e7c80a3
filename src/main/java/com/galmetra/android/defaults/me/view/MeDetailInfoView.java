package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 功能描述：个人信息页要调用的View需要继承该类
 */
public interface MeDetailInfoView extends BaseMVPView {

    /**
     * 显示用户信息
     */
    void showInfo(UserInfo userInfo);

    /**
     * 头像上传成功后显示新头像
     */
    void updateHeadImgInfo(String headImgUrl);

    /**
     * 保存个人信息后返回上一页
     */
    void returnBackAfterModify();
}
