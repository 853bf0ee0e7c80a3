package com.galmetra.android.defaults.km.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

/** 知识下载详情视图 */
public interface knowledgeView extends BaseMVPView {

    /** Shows the knowledge item loaded by KnowledgePresenter.loadData. */
    void showKnowledge(KmKnowledgeDetail kmKnowledgeDetail);
}
