package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;

import java.util.List;

/** 课程下载视图 */
public interface ElsDownloadNewView extends BaseMVPView {

	/**
	 * Shows the course's chapters together with the sco information of their items.
	 */
	void showChapterList(List<ElsCourseChapterItem> chapterItemList, List<ElsScoInfo> scoInfoList);

	/** Number of unfinished downloads, shown as a badge. */
	void updateDownloadCount(long count);

	/** The course is saved; every sco may be downloaded now. */
	void downloadAll();

	/** The course is saved; the one sco may be downloaded now. */
	void dowloadSingle(String url, ElsScoInfo scoInfo);
}
