/*
 * Declares how a presenter shows the activity's materials grouped into stages and reports a
 * published material with its relation id and the material itself.
 */
package com.galmetra.android.defaults.tam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.tam.domain.ActStage;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;

import java.util.List;

/**
 * 活动设计视图：按阶段的资料列表和发布结果
 */
public interface TamDesignView extends BaseMVPView {

    void showDesignList(List<ActStage> stageList);

    /**
     * 资料已发布，并已作为消息发送到活动群
     */
    void showPublishSuccess(String actMatId, MaterialInfo materialInfo);
}
