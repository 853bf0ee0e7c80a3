/*
 * Loads a downloaded course's details and its completed sco list from local storage for the course
 * detail view. The view is attached in the constructor. Each public load starts a new AsyncTask,
 * because an AsyncTask instance can run only once. The read happens in doInBackground, and the
 * result reaches the view in onPostExecute on the UI thread. Both callbacks drop their result when
 * mView is null.
 */
package com.galmetra.android.defaults.dm.presenter;

import android.os.AsyncTask;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.model.DmCourseDetailModel;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.repository.DmLocalDataSource;
import com.galmetra.android.defaults.dm.view.DmCourseDetailView;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class DmCourseDetailPresenter
		extends BaseMVPPresenter<DmCourseDetailView, DmCourseDetailModel> {

	public DmCourseDetailPresenter(DmCourseDetailView dmCourseDetailView) {
		attachView(dmCourseDetailView);
	}

	@Override
	protected DmCourseDetailModel initModel() {
		return new DmCourseDetailModel(this);
	}

	public void getCourseBaseInfo(String courseId) {
		new GetCourseInfoAsyncTask().execute(courseId);
	}

	public void getFirstDownloadingFile() {
		List<DmDocument> downloadingFileList = DmLocalDataSource
				.getDownloadingFileList();
		if (ListUtil.isNotEmptyList(downloadingFileList)) {

		}
	}

	public void getCompletedFileList(String courseId) {
		new GetCompletedScoListAsyncTask().execute(courseId);
	}

	public class GetCompletedScoListAsyncTask
			extends AsyncTask<String, Void, List<DmSco>> {

		@Override
		protected List<DmSco> doInBackground(String... strings) {
			// Only the first argument is read, so the caller passes exactly one course id.
			String courseId = strings[0];
			List<DmSco> completedScoList = DmCourseLocalDataSource
					.getCompletedScoList(courseId);
			return completedScoList;
		}

		@Override
		protected void onPostExecute(List<DmSco> scoList) {
			super.onPostExecute(scoList);
			// A null list is dropped, but an empty one is still passed on; updateCompletedScoList
			// runs before showCompletedFileList.
			if (mView != null && scoList != null) {
				mView.updateCompletedScoList(scoList);
				mView.showCompletedFileList(scoList);
			}
		}
	}

	public class GetCourseInfoAsyncTask
			extends AsyncTask<String, Void, ElsCourseInfo> {

		@Override
		protected ElsCourseInfo doInBackground(String... strings) {
			String courseId = strings[0];
			System.out.println(
					"==GetCourseInfoAsyncTask.doInBackground==" + courseId);
			ElsCourseInfo courseInfo = ElsCourseLocalDataSource
					.getElsCourseInfoById(courseId);
			List<ElsScoInfo> scoInfoList = ElsCourseLocalDataSource
					.getScoListByCourseId(courseId);
			// scoSize is overwritten only when the course exists and has at least one sco; for
			// example, 4 stored scos give scoSize 4. Otherwise the stored value is left as it is.
			if (courseInfo != null && ListUtil.isNotEmptyList(scoInfoList)) {
				courseInfo.setScoSize(scoInfoList.size());
			}
			return courseInfo;
		}

		@Override
		protected void onPostExecute(ElsCourseInfo courseInfo) {
			super.onPostExecute(courseInfo);
			// A course missing from local storage gives null, and then the view is not called.
			if (mView != null && courseInfo != null) {
				mView.showCourseBaseInfo(courseInfo);
			}
		}
	}

}
