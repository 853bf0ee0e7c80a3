package com.galmetra.android.defaults.headline.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.headline.domain.HeadlineChannel;

import java.util.List;

/**
 * 头条首页View接口.
 */
public interface HeadlineIndexView extends BaseMVPView {

    /**
     * 显示头条栏目.
     *
     * @param headlineChannels 栏目列表（第一项为最新资讯）
     */
    void showHeadlineChannels(List<HeadlineChannel> headlineChannels);
}
