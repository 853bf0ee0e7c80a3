/*
 * Declares one callback that passes the screen the published tests as ActMatRel entries.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tam.domain.ActMatRel;

import java.util.List;

/**
 * 测验排名视图：已发布的测验列表
 */
public interface TamTestRankView extends BaseMVPView {

    void showTestList(List<ActMatRel> testList);
}
