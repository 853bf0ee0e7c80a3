/*
 * Declares the screen callbacks for a resource home page: a banner board, latest courses, latest
 * knowledge items, mobile apps, latest live activities, recommended courses and course subjects.
 * Most list sections have a show method that takes the loaded list and a hide method; the banner
 * and mobile app sections have only a show method.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;

import java.util.List;

public interface ResIndexView extends BaseMVPView {
	void showBannerBoard(List<PopularizeInfo> popularizeInfoList);

	void showLatestCoursesList(List<LatestCourseInfo> latestCoursesList);

	void hideLatestCoursesList();

	void showLatestKMList(List<KmKnowledgeDetail> latestKMList);

	void hideLatestKMList();

	void showOpenMobileApp(List<MobileApp> mobileAppList);

	void showLatestLiveList(List<PelvaDorActivityInfo> latestLiveList);

	void hideLatestLiveList();

	void showRecommendCoursesList(List<LatestCourseInfo> recommendCoursesList);

	void hideRecommendCoursesList();

	void showLatesCourseSubjectInfos(List<CourseSubjectInfo> latesCourseSubjectInfos);

	void hideLatesCourseSubjectInfos();

}
