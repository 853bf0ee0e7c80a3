package com.galmetra.android.defaults.dm.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dm.domain.DmDocument;

import java.util.List;

/** 下载管理首页视图 */
public interface DmIndexView extends BaseMVPView {

    /** Shows the downloaded courses and knowledge files. */
    void showList(List<DmDocument> dmDocuments);

    /** Hides the "downloading" summary row when nothing is left to download. */
    void hideDownloadingLayout();

    /** Shows the "downloading" summary row for the unfinished items; the first one gets the progress bar. */
    void showDownloadingLayout(List<DmDocument> dmDocuments);
}
