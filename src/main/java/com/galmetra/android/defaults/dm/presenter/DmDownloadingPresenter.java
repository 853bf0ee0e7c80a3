/*
 * Lists unfinished downloads and deletes a chosen set of them for the downloading view. Both jobs
 * run as AsyncTasks started by the public methods. Reads and deletes happen in doInBackground, and
 * onPostExecute reports to the view when mView is not null. Deletion walks the chosen documents
 * once, splitting them by type into download URLs, local paths, and course or knowledge records,
 * then clears each store in turn.
 */
package com.galmetra.android.defaults.dm.presenter;

import android.os.AsyncTask;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.model.DmDownloadingModel;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.repository.DmLocalDataSource;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.dm.view.DmDownloadingView;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.FileDownloader;

public class DmDownloadingPresenter
		extends BaseMVPPresenter<DmDownloadingView, DmDownloadingModel> {

	public DmDownloadingPresenter(DmDownloadingView dmDownloadingView) {
		attachView(dmDownloadingView);
	}

	@Override
	protected DmDownloadingModel initModel() {
		return new DmDownloadingModel(this);
	}

	public void getDownloadingFileList() {
		new GetDownloadingAsyncTask().execute();
	}

	public void deleteUnCompletedDocumentList(
			List<DmDocument> dmDocumentList) {
		// The list is read later on a background thread, so the caller should leave it unchanged
		// until onDeleteFileSuccess arrives.
		new DeleteUnCompletedDocumentsAsyncTask(dmDocumentList).execute();
	}

	public class DeleteUnCompletedDocumentsAsyncTask
			extends AsyncTask<String, Void, Map<String, List>> {

		/**
		 * Holds the documents picked by the caller; null is treated as an empty list.
		 */
		private List<DmDocument> dmDocumentList;

		public DeleteUnCompletedDocumentsAsyncTask(
				List<DmDocument> dmDocumentList) {
			this.dmDocumentList = dmDocumentList;
		}

		@Override
		protected Map<String, List> doInBackground(String... strings) {
			List<String> urlList = new ArrayList<>();
			List<DmSco> dmScoList = new ArrayList<>();
			List<String> pathList = new ArrayList<>();
			List<KnowledgeInfo> knowledgeInfoList = new ArrayList<>();
			if (dmDocumentList != null) {
				for (int i = 0; i < dmDocumentList.size(); i++) {
					DmDocument dmDocument = dmDocumentList.get(i);
					String type = dmDocument.getType();
					// Entries with a type other than "course" or "km" are skipped and are not
					// deleted anywhere.
					if ("course".equals(type)) {
						DmSco scoInfo = dmDocument.getScoInfo();
						dmScoList.add(scoInfo);
						urlList.add(scoInfo.getUrl());
						pathList.add(scoInfo.getPath());
					} else if ("km".equals(type)) {
						KnowledgeInfo kmInfo = dmDocument.getKmInfo();
						knowledgeInfoList.add(kmInfo);
						urlList.add(kmInfo.getFileUrl());
						pathList.add(kmInfo.getFileLocalPath());
					}
				}
			}
			// The download tasks are paused and then removed by URL before their local files and
			// database records are deleted; these steps run even when the lists are empty.
			FileDownloader.pause(urlList);
			FileDownloader.delete(urlList, true, null);
			for (int i = 0; i < pathList.size(); i++) {
				// Each local path is deleted through the shared FileDownloadManager instance.
				FileDownloadManager.getImpl().deleteFile(pathList.get(i));
			}
			// Sco records are deleted from the course store and knowledge records from the
			// knowledge store.
			DmCourseLocalDataSource.deleteDmScoList(dmScoList);
			KmLocalDataSource.deleteDmScoList(knowledgeInfoList);
			// No result is built, so onPostExecute always receives null and only signals that the
			// work has finished.
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, List> dmDocumentList) {
			super.onPostExecute(dmDocumentList);
			// Like the other callbacks, this one checks mView, since the view may have been
			// detached while the task ran.
			if (mView != null) {
				mView.onDeleteFileSuccess();
			}
		}
	}

	public class GetDownloadingAsyncTask
			extends AsyncTask<String, Void, List<DmDocument>> {

		@Override
		protected List<DmDocument> doInBackground(String... strings) {
			List<DmDocument> downloadingFileList = DmLocalDataSource
					.getDownloadingFileList();
			return downloadingFileList;
		}

		@Override
		protected void onPostExecute(List<DmDocument> dmDocumentList) {
			super.onPostExecute(dmDocumentList);
			if (mView != null) {
				// The list is passed on even when it is null or empty, leaving the view to handle
				// those cases.
				mView.showDownloadingFileList(dmDocumentList);
			}
		}
	}

}
