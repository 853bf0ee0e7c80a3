/*
 * Callbacks for the course cache screen: the chapter list paired with the already downloaded
 * items, a storage summary string, and download size and count.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.TaskHolder;

import java.util.List;

/** 课程缓存视图类*/
public interface ElsDownloadView extends BaseMVPView {

	void showChapterList(List<ElsCourseChapterItem> chapterItems, List<ElsScoInfo> downloadedlist);

	void showMemoryDetail(String memoryInfo);

	void showSizeAndNum(TaskHolder holder);
}
