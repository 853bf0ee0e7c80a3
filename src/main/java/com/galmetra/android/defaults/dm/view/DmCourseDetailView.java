package com.galmetra.android.defaults.dm.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dm.domain.DmDocument;

import java.util.List;

/** 已下载课程详情视图 */
public interface DmCourseDetailView extends BaseMVPView {

    void showCourseBaseInfo(ElsCourseInfo courseInfo);

    void updateDownloadingFileList(List<DmDocument> downloadingFileList);

    void updateCompletedScoList(List<DmSco> completedScoList);

    void showCompletedFileList(List<DmSco> completedScoList);
}
