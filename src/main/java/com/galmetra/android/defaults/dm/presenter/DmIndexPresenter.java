/*
 * Presents the download-manager screen. Each public method starts an AsyncTask that reads or
 * deletes course SCOs and knowledge items through the local data sources on a background thread,
 * then passes the result to the attached view on the UI thread. Loading completed items merges
 * courses and knowledge entries into one DmDocument list sorted by DmDocumentComparator, while the
 * unfinished list is built by DmLocalDataSource. Each delete task ends by starting the matching
 * load task, so the view is refreshed from storage rather than edited in place. The view is
 * reached only through mView, which is checked for null before every call.
 */
package com.galmetra.android.defaults.dm.presenter;

import android.os.AsyncTask;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.mapper.DmCourse;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.domain.DmDocumentHolder;
import com.galmetra.android.defaults.dm.model.DmIndexModel;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.repository.DmLocalDataSource;
import com.galmetra.android.defaults.dm.util.DmDocumentComparator;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.dm.view.DmIndexView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.FileDownloader;

public class DmIndexPresenter extends BaseMVPPresenter<DmIndexView,DmIndexModel>{

    /**
     * Attaching here means a task started right after construction can already reach the view
     * through mView.
     */
    public DmIndexPresenter(DmIndexView dmIndexView) {
        attachView(dmIndexView);
    }

    @Override
    protected DmIndexModel initModel() {
        return new DmIndexModel(this);
    }

    /**
     * Each call creates a new task instance, since an AsyncTask object can be executed only once.
     */
    public void loadDownloadedDocuments(){
        new GetDmDocumentListAsyncTask().execute();
    }

    public void getUnCompletedDocumentsList(){
        new GetUnCompletedDocumentsAsyncTask().execute();
    }

    public void deleteAllUnCompletedDocumentList(){
        new DeleteUnCompletedDocumentsAsyncTask().execute();
    }

    public void deleteCompletedDocumentList(List<DmDocument> dmDocumentList){
        new DeleteCompletedDocumentsAsyncTask(dmDocumentList).execute();
    }

    /**
     * Deletes the database rows behind the given completed documents, then reloads the completed
     * list. Only documents typed "course" or "km" are handled, and any other type is skipped.
     */
    public class DeleteCompletedDocumentsAsyncTask extends AsyncTask<String,Void,Map<String,List>> {

        private List<DmDocument> mDocumentList;

        public DeleteCompletedDocumentsAsyncTask(List<DmDocument> documentList){
            mDocumentList = documentList;
        }

        /**
         * A course contributes every SCO in its course info's list (getAllValidDmCourse fills that
         * list with its status -3 SCOs), and a knowledge document contributes its KnowledgeInfo.
         * When the input fails ListUtil.isNotEmptyList, both deletes still run, with empty lists.
         */
        @Override protected Map<String,List> doInBackground(String... strings) {
            Map<String,List> result = new HashMap<>();
            List<DmSco> dmScoList = new ArrayList<>();
            List<KnowledgeInfo> knowledgeList = new ArrayList<>();
            if(ListUtil.isNotEmptyList(mDocumentList)){
                for(int i = 0;i < mDocumentList.size(); i++){
                    DmDocument dmDocument = mDocumentList.get(i);
                    if("course".equals(dmDocument.getType())){
                        DmCourse courseInfo = dmDocument.getCourseInfo();
                        // A course document without course info adds no SCOs.
                        if(courseInfo != null){
                            List<DmSco> scoList = courseInfo.getScoList();
                            dmScoList.addAll(scoList);
                        }
                    }
                    else if("km".equals(dmDocument.getType())){
                        knowledgeList.add(dmDocument.getKmInfo());
                    }
                }
            }
            // The map keys match the document type strings. The lists are read back out of the map
            // to feed the two data sources, and the map becomes the task result, which
            // onPostExecute ignores.
            result.put("course",dmScoList);
            result.put("km",knowledgeList);
            DmCourseLocalDataSource.deleteDmScoList(result.get("course"));
            KmLocalDataSource.deleteDmScoList(result.get("km"));
            return result;
        }

        /**
         * This runs on the UI thread after both deletes have finished, so the reload reads the
         * post-delete state.
         */
        @Override protected void onPostExecute(Map<String,List> dmDocumentList) {
            super.onPostExecute(dmDocumentList);
            loadDownloadedDocuments();
        }
    }

    /**
     * Removes every unfinished download, both course SCOs and knowledge files, from the
     * downloader, from disk and from the database. It then reloads the unfinished list, which
     * hides the downloading layout if that list comes back empty.
     */
    public class DeleteUnCompletedDocumentsAsyncTask extends AsyncTask<String,Void,Map<String,List>> {


        @Override protected Map<String,List> doInBackground(String... strings) {
            List<DmSco> allUnCompletedScoList = DmCourseLocalDataSource.getAllUnCompletedScoList();
            List<KnowledgeInfo> allUnCompletedKmList = KmLocalDataSource.getAllUnCompletedKmList();
            // urlList and pathList are filled in step, SCOs first and then knowledge items, so
            // index i in both lists refers to the same item.
            List<String> urlList = new ArrayList<>();
            List<String> pathList = new ArrayList<>();
            if(ListUtil.isNotEmptyList(allUnCompletedScoList)){
                for(int i = 0;i < allUnCompletedScoList.size(); i++){
                    DmSco dmSco = allUnCompletedScoList.get(i);
                    urlList.add(dmSco.getUrl());
                    pathList.add(dmSco.getPath());
                }
            }
            if(ListUtil.isNotEmptyList(allUnCompletedKmList)){
                for(int i = 0;i < allUnCompletedKmList.size(); i++){
                    KnowledgeInfo knowledgeInfo = allUnCompletedKmList.get(i);
                    urlList.add(knowledgeInfo.getFileUrl());
                    pathList.add(knowledgeInfo.getFileLocalPath());
                }
            }
            // Downloads are paused before the FileDownloader library is asked to delete them. The
            // file at each stored path is then removed, and only after that are the database rows
            // dropped.
            FileDownloader.pause(urlList);
            FileDownloader.delete(urlList,true,null);
            for(int i = 0;i < pathList.size(); i++){
                FileDownloadManager.getImpl().deleteFile(pathList.get(i));
            }
            DmCourseLocalDataSource.deleteDmScoList(allUnCompletedScoList);
            KmLocalDataSource.deleteDmScoList(allUnCompletedKmList);
            // Nothing is returned, because onPostExecute uses only the task's completion as its
            // signal to reload.
            return null;
        }

        @Override protected void onPostExecute(Map<String,List> dmDocumentList) {
            super.onPostExecute(dmDocumentList);
            getUnCompletedDocumentsList();
        }
    }

    /**
     * Fetches the unfinished-download list off the UI thread. It then shows that list in the
     * downloading layout, or hides the layout when the list is empty.
     */
    public class GetUnCompletedDocumentsAsyncTask extends AsyncTask<String,Void,List<DmDocument>> {

        @Override protected List<DmDocument> doInBackground(String... strings) {
            List<DmDocument> downloadingFileList = DmLocalDataSource.getDownloadingFileList();
            return downloadingFileList;
        }

        @Override protected void onPostExecute(List<DmDocument> dmDocumentList) {
            super.onPostExecute(dmDocumentList);
            if(ListUtil.isEmptyList(dmDocumentList)){
                if(mView != null){
                    mView.hideDownloadingLayout();
                }
            }
            else{
                if(mView != null){
                    mView.showDownloadingLayout(dmDocumentList);
                }
            }
        }
    }

    /**
     * Builds the completed list: courses with at least one status -3 SCO, plus the knowledge items
     * returned by KmLocalDataSource.getAllCompletedKmList.
     */
    public class GetDmDocumentListAsyncTask extends AsyncTask<String,Void,DmDocumentHolder>{

        @Override protected DmDocumentHolder doInBackground(String... strings) {
            DmDocumentHolder dmDocumentHolder = new DmDocumentHolder();
            List<DmCourse> allDmCourse = DmCourseLocalDataSource.getAllValidDmCourse();
            List<KnowledgeInfo> allDownloadKm = KmLocalDataSource.getAllCompletedKmList();
            dmDocumentHolder.setDmCourseList(allDmCourse);
            dmDocumentHolder.setKnowledgeInfoList(allDownloadKm);
            return dmDocumentHolder;
        }

        /**
         * Wraps each course and knowledge item in a DmDocument. Course documents take their child
         * count from the scoSize that getAllValidDmCourse set, and each course gets
         * downloadTotalSize, the sum of its status -3 SCO totals; for example, SCOs of 100 and 250
         * bytes give 350.
         */
        @Override protected void onPostExecute(DmDocumentHolder documentHolder) {
            super.onPostExecute(documentHolder);
            List<DmDocument> resultList = new ArrayList<>();
            List<DmDocument> elsResultList = new ArrayList<>();
            List<DmCourse> dmCourseList = documentHolder.getDmCourseList();
            if(dmCourseList != null){
                for(int i = 0;i < dmCourseList.size(); i++){
                    DmCourse dmCourse = dmCourseList.get(i);
                    DmDocument dmDocument = new DmDocument();
                    long downloadedSize = DmCourseLocalDataSource.getCompletedDmScoSizeByCourseId(dmCourse.getCourseId());
                    dmDocument.setChildCount(dmCourse.getScoSize());
                    dmDocument.setId(dmCourse.getCourseId());
                    dmDocument.setCreateTime(dmCourse.getCreateTime());
                    dmDocument.setType("course");
                    dmCourse.setDownloadTotalSize(downloadedSize);
                    dmDocument.setCourseInfo(dmCourse);
                    elsResultList.add(dmDocument);
                }
            }
            // Knowledge documents carry the file URL as their document URL, while course documents
            // are given none.
            List<DmDocument> kmResultList = new ArrayList<>();
            List<KnowledgeInfo> knowledgeInfoList = documentHolder.getKnowledgeInfoList();
            if(knowledgeInfoList != null){
                for(int i = 0;i < knowledgeInfoList.size(); i++){
                    KnowledgeInfo knowledgeInfo = knowledgeInfoList.get(i);
                    DmDocument dmDocument = new DmDocument();
                    dmDocument.setId(knowledgeInfo.getKnowledgeId());
                    dmDocument.setCreateTime(knowledgeInfo.getCreateTime());
                    dmDocument.setType("km");
                    dmDocument.setKmInfo(knowledgeInfo);
                    dmDocument.setUrl(knowledgeInfo.getFileUrl());
                    kmResultList.add(dmDocument);
                }
            }
            // Knowledge documents are added before course documents. Collections.sort is stable,
            // so knowledge entries stay ahead of any course entries that the comparator ranks
            // equal.
            resultList.addAll(kmResultList);
            resultList.addAll(elsResultList);
            Collections.sort(resultList,new DmDocumentComparator());
            if(mView != null){
                mView.showList(resultList);
            }
        }
    }
}
