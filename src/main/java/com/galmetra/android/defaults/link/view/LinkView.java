package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;

import java.util.List;

/**
 * 直连listview视图
 */
public interface LinkView extends BaseMVPView {

    /**
     * 设置直连申请人数
     */
    void setCurrentConcuurrent(Integer currentConcuurrent);

    /**
     * 获取通讯录列表
     */
    void showContactsList(List<EimContacts> domainList);

    /**
     * 设置直连列表
     */
    void showTerminalInfoList(List<OpenLinkTerminal> terminalInfoList);

    /**
     * 获取直连列表失败
     */
    void showTerminalInfoListFail();
}
