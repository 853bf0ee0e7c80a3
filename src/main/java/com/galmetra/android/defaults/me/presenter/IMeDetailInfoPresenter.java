package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 个人信息页Presenter：Model的结果通过这些回调交给Presenter。
 */
public interface IMeDetailInfoPresenter {

    void getUserInfoSuccess(UserInfo userInfo);

    void getUserInfoFailed(AppErrorInfo errorInfo);

    /**
     * 头像上传成功
     *
     * @param headImgUrl   头像地址
     * @param storedFileId 文件服务器上的文件ID
     */
    void getHeadImgServerPathSuccess(String headImgUrl, String storedFileId);

    void getHeadImgServerPathFailed(AppErrorInfo errorInfo);
}
