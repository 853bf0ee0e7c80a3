package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 功能描述：学习钱包（我的福利社）页要调用的View需要继承该类
 */
public interface MyStudyWalletView extends BaseMVPView {
}
