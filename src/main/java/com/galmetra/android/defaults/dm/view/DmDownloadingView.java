package com.galmetra.android.defaults.dm.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.dm.domain.DmDocument;

import java.util.List;

/** 正在下载列表视图 */
public interface DmDownloadingView extends BaseMVPView {

    void getDownloadingFileListSuccess(List<DmDocument> downloadingFileList);

    /** The list may be null when nothing is downloading. */
    void showDownloadingFileList(List<DmDocument> downloadingFileList);

    /** The chosen downloads, their files and records are gone. */
    void onDeleteFileSuccess();
}
