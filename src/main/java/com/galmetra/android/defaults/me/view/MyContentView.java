package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 功能描述：我的发布与评论页要调用的View需要继承该类
 */
public interface MyContentView extends BaseMVPView {
}
