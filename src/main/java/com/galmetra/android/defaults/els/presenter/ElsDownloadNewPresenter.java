/*
 * Loads a course's chapter and SCO lists for the download screen, records the course and its SCOs
 * locally before downloads begin, and reports how many download tasks are unfinished.
 * checkAndSaveCourseAndScoList looks up the stored DmCourse in the background through
 * GetDmCourseAsyncTask. On the main thread it saves the course and SCO records only if none were
 * found, then asks the view to download either the whole course or one SCO. getDownloadCount
 * queries the local store in the background in the same way and delivers the number to the view.
 */
package com.galmetra.android.defaults.els.presenter;

import android.os.AsyncTask;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.model.ElsDownloadNewModel;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.view.ElsDownloadNewView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Date;
import java.util.List;

public class ElsDownloadNewPresenter extends BaseMVPPresenter<ElsDownloadNewView, ElsDownloadNewModel> {
    public ElsDownloadNewPresenter(ElsDownloadNewView elsDownloadNewView) {
        attachView(elsDownloadNewView);
    }

    @Override
    protected ElsDownloadNewModel initModel() {
        return new ElsDownloadNewModel(this);
    }


    public void loadData(ElsCourseInfo courseModel) {
        mView.showProgress();
        mModel.getCompleteChapterAndScoInfo(courseModel);
    }

    /**
     * The view shows the chapters only when both lists are non-null; otherwise only the progress
     * indicator is hidden.
     */
    public void getChapterAndScoInfoSuccess(List<ElsCourseChapterItem> cList, List<ElsScoInfo> scoList) {
        if (mView != null) {
            mView.hideProgress();
            if (cList != null) {
                if (scoList != null)
                    mView.showChapterList(cList, scoList);
            }
        }
    }

    /**
     * Unlike listCourseStepAndItemsFailed, this does not check mView, so the view must still be
     * attached.
     */
    public void getCourseAndScoInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void listCourseStepAndItemsFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);

        }
    }


    public void checkAndSaveCourseAndScoList(ElsCourseInfo elsCourseInfo, List<ElsScoInfo> elsScoInfoList, String scoUrl, ElsScoInfo elsScoInfo) {
        // elsCourseInfo must be non-null because its id is read here; that id becomes the task's
        // single parameter.
        new GetDmCourseAsyncTask(elsCourseInfo, elsScoInfoList, scoUrl, elsScoInfo).execute(elsCourseInfo.getId());
    }

    public void saveCourseAndScoList(final ElsCourseInfo elsCourseInfo, final List<ElsScoInfo> elsScoInfoList) {
        // run() is called instead of start(), so the Runnable runs on the caller's thread. When
        // called from onPostExecute, all saves finish before the download request is sent to the
        // view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (elsCourseInfo != null) {
                    DmCourse dmCourse = new DmCourse();
                    dmCourse.setCourseId(elsCourseInfo.getId());
                    dmCourse.setCourseName(elsCourseInfo.getCourseTitle());
                    // A null or empty SCO list records a size of 0; for example, three SCOs give
                    // 3.
                    dmCourse.setScoSize(ListUtil.isNotEmptyList(elsScoInfoList) ? elsScoInfoList.size() : 0);
                    dmCourse.setCoverImgUrl(elsCourseInfo.getCoverPath());
                    // Creation time is the current time in epoch milliseconds.
                    dmCourse.setCreateTime(new Date().getTime());
                    // The course records are written only when elsCourseInfo is non-null; the SCO
                    // list is saved separately below whenever it is not empty.
                    DmCourseLocalDataSource.saveDmCourse(dmCourse);
                    ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                }
                if (ListUtil.isNotEmptyList(elsScoInfoList)) ElsCourseLocalDataSource.saveScoList(elsScoInfoList);

            }
        }).run();
    }

    
    public void getDownloadCount(String courseId) {
        // The count is computed in the background and delivered to the view in onPostExecute.
        new GetDownoadTaskCountAsyncTask().execute(courseId);
    }


    /**
     * Holds the original arguments so that onPostExecute can save the course and choose between a
     * full and a single download after the lookup.
     */
    public class GetDmCourseAsyncTask extends AsyncTask<String, Void, DmCourse> {
        private ElsCourseInfo mCourseInfo;
        private List<ElsScoInfo> mElsScoInfos;
        private String mUrl;
        private ElsScoInfo mElsScoInfo;

        public GetDmCourseAsyncTask(ElsCourseInfo elsCourseInfo, List<ElsScoInfo> elsScoInfoList, String scoUrl, ElsScoInfo elsScoInfo) {
            mCourseInfo = elsCourseInfo;
            mElsScoInfos = elsScoInfoList;
            mUrl = scoUrl;
            mElsScoInfo = elsScoInfo;
        }

        @Override
        protected DmCourse doInBackground(String... params) {
            // Expects exactly one parameter, the course id.
            String courseId = params[0];
            DmCourse dmCourse = DmCourseLocalDataSource.getDmCourse(courseId);
            return dmCourse;
        }

        @Override
        protected void onPostExecute(DmCourse dmCourse) {
            super.onPostExecute(dmCourse);
            // If a DmCourse is already stored, neither it nor the SCO list is written again.
            if (dmCourse == null) {
                saveCourseAndScoList(mCourseInfo, mElsScoInfos);
            }
            // An empty mUrl, as judged by StringUtils.isEmpty, means the whole course is
            // downloaded; otherwise only the given SCO is.
            if (StringUtils.isEmpty(mUrl)) {
                mView.downloadAll();
            } else {
                mView.dowloadSingle(mUrl, mElsScoInfo);
            }
        }
    }

    public class GetDownoadTaskCountAsyncTask extends AsyncTask<String, Void, Long> {

        @Override
        protected Long doInBackground(String... params) {
            String courseId = params[0];
            // The long result is boxed into a Long for onPostExecute.
            long taskNumber = DmCourseLocalDataSource.getUnCompletedTaskListSize(courseId);
            return taskNumber;
        }

        @Override
        protected void onPostExecute(Long number) {
            super.onPostExecute(number);
            if (mView != null) {
                mView.updateDownloadCount(number);
            }
        }
    }

}
