/*
 * Runs background downloads of course packages and knowledge documents, and keeps a local record
 * of each one's status and byte counts in step with the download library's events. A caller gets
 * the shared instance through getImpl and starts a course or document download. The detect
 * callback then either creates a new task or resumes a known one, saving a record keyed by sco id
 * or knowledge id. Status events arrive through the two public listener fields, which tell courses
 * from documents by save directory, update the matching record and pass the event to every
 * registered updater. Deleting a sco removes its record, library task and files together.
 */
package com.galmetra.android.defaults.dm.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class FileDownloadManager {

    /**
     * Registered updaters in registration order; addDownloadStatusUpdater keeps duplicates out,
     * and update walks a copy of this list rather than the list itself.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    /**
     * Returns the instance held by HolderClass, which the JVM initialises on first access, so the
     * instance is created lazily and exactly once.
     */
    public static FileDownloadManager getImpl() {
        return FileDownloadManager.HolderClass.INSTANCE;
    }

    /**
     * Detects the url and then either creates or resumes a task in the callback; the course file
     * is saved under the course cache directory with scoId as its file name, which is what lets
     * the status callbacks map a download back to its sco record through getFileName.
     */
    public void startDownloadCourse(String url, final ElsScoInfo scoInfo, final String courseId, final Context context) {

        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {

            @Override
            public void onDetectNewDownloadFile(final String url, String fileName, String saveDir, long fileSize) {
                System.out.println("==FileDownloadManager.onDetectNewDownloadFile");

                String dirPath = AppPathUtil.getCourseCacheDirPath(context, courseId);

                String scoId = scoInfo.getScoId();
                // The save name is the sco id, so the record path dirPath + "/" + scoId written
                // below is where the downloaded file lands.
                FileDownloader.createAndStart(url, dirPath, scoId);

                DmSco dmSco = new DmSco();
                dmSco.setScoId(scoId);
                dmSco.setCourseId(courseId);
                dmSco.setPath(dirPath + "/" + scoId);
                dmSco.setUrl(url);
                dmSco.setScoName(scoInfo.getScoName());
                // New records start with status 111 and the current time in milliseconds.
                dmSco.setStatus((byte) 111);
                dmSco.setCreateTime(new Date().getTime());
                DmCourseLocalDataSource.saveDmSco(dmSco);
            }

            // The library already knows this url; without a sco record a fresh one is written
            // before reStart, otherwise start is called and the existing record is left unchanged.
            @Override
            public void onDetectUrlFileExist(final String url) {
                System.out.println("==ElsDownloadNewActivity.onDetectUrlFileExist");

                String scoId = scoInfo.getScoId();
                DmSco dmScoInfo = DmCourseLocalDataSource.getDmSco(scoId);
                if(dmScoInfo == null) {
                    String dirPath = AppPathUtil.getCourseCacheDirPath(context, courseId);

                    DmSco dmSco = new DmSco();
                    dmSco.setScoId(scoId);
                    dmSco.setCourseId(courseId);
                    dmSco.setPath(dirPath + "/" + scoId);
                    dmSco.setUrl(url);
                    dmSco.setScoName(scoInfo.getScoName());
                    dmSco.setStatus((byte) 111);
                    dmSco.setCreateTime(new Date().getTime());
                    DmCourseLocalDataSource.saveDmSco(dmSco);

                    FileDownloader.reStart(url);
                } else {
                    FileDownloader.start(url);
                }
            }

            // Detection failure is only logged: no record is written and no updater is notified.
            @Override
            public void onDetectUrlFileFailed(final String url, final DetectBigUrlFileFailReason failReason) {
                System.out.println("==ElsDownloadNewActivity.onDetectUrlFileFailed==" + failReason.getMessage());
            }
        });
    }

    /**
     * Same flow as startDownloadCourse for a knowledge document: the directory comes from the
     * knowledge id, which getKmDownloadId later reads back out of the save directory, and the file
     * name from name plus lower-cased type, e.g. name "Intro/Part" and type "PDF" give
     * "Intro_Part.pdf".
     */
    public void startDownloadKm(String url, final KmKnowledgeDetail knowledgeDetail, final Context context) {

        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {

            @Override
            public void onDetectNewDownloadFile(final String url, String fileName, String saveDir, long fileSize) {

                String dirPath = AppPathUtil.getDocumentCacheDirPath(context, knowledgeDetail.getKnowledgeId());
                String newFileName = toLocalFileName(knowledgeDetail.getKnowledgeName() + "." + knowledgeDetail.getFileType().toLowerCase(Locale.getDefault()));
                FileDownloader.createAndStart(url, dirPath, newFileName);

                KnowledgeInfo knowledgeInfo = new KnowledgeInfo();
                knowledgeInfo.setKnowledgeName(knowledgeDetail.getKnowledgeName());
                knowledgeInfo.setKnowledgeId(knowledgeDetail.getKnowledgeId());
                knowledgeInfo.setFileLocalPath(dirPath + "/" + newFileName);
                // The stored file url is taken from knowledgeDetail, not from the detected url
                // argument.
                knowledgeInfo.setFileUrl(knowledgeDetail.getFileUrl());
                knowledgeInfo.setFileType(knowledgeDetail.getFileType());
                knowledgeInfo.setCoverPath(knowledgeDetail.getCoverPath());
                knowledgeInfo.setStatus((byte) 111);
                knowledgeInfo.setKnowledgeType(knowledgeDetail.getKnowledgeType());
                knowledgeInfo.setCreateTime(new Date().getTime());
                KmLocalDataSource.savaKm(knowledgeInfo);
                System.out.println("===FileDownloadManager.onDetectNewDownloadFile==" + knowledgeDetail.getKnowledgeId());
            }

            // Mirrors the course case: a missing knowledge record is rebuilt with the same path
            // rule before reStart, while an existing one just gets start.
            @Override
            public void onDetectUrlFileExist(final String url) {
                System.out.println("==FileDownloadManager.onDetectUrlFileExist==");
                String knowledgeId = knowledgeDetail.getKnowledgeId();
                KnowledgeInfo knowledge = KmLocalDataSource.getKm(knowledgeId);
                if(knowledge == null) {

                    String dirPath = AppPathUtil.getDocumentCacheDirPath(context, knowledgeDetail.getKnowledgeId());
                    String newFileName = toLocalFileName(knowledgeDetail.getKnowledgeName() + "." + knowledgeDetail.getFileType().toLowerCase(Locale.getDefault()));

                    KnowledgeInfo knowledgeInfo = new KnowledgeInfo();
                    knowledgeInfo.setKnowledgeName(knowledgeDetail.getKnowledgeName());
                    knowledgeInfo.setKnowledgeId(knowledgeDetail.getKnowledgeId());
                    knowledgeInfo.setFileLocalPath(dirPath + "/" + newFileName);
                    knowledgeInfo.setFileUrl(knowledgeDetail.getFileUrl());
                    knowledgeInfo.setFileType(knowledgeDetail.getFileType());
                    knowledgeInfo.setCoverPath(knowledgeDetail.getCoverPath());
                    knowledgeInfo.setStatus((byte) 111);
                    knowledgeInfo.setKnowledgeType(knowledgeDetail.getKnowledgeType());
                    knowledgeInfo.setCreateTime(new Date().getTime());
                    KmLocalDataSource.savaKm(knowledgeInfo);

                    FileDownloader.reStart(url);
                } else {
                    FileDownloader.start(url);
                }
            }

            @Override
            public void onDetectUrlFileFailed(final String url, final DetectBigUrlFileFailReason failReason) {
                System.out.println("===FileDownloadManager.onDetectUrlFileFailed==" + failReason.getMessage());
            }
        });
    }

    /**
     * Turns both slash kinds into underscores so the name stays a single path segment inside the
     * document directory, e.g. "a\b/c.pdf" becomes "a_b_c.pdf".
     */
    private static String toLocalFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * A null list does nothing; otherwise all records are deleted first in one call, then each
     * entry's task is paused, removed from the library, and its file and ".temp" sibling are
     * removed through deleteFile.
     */
    public void deleteDownloadedScoList(List<DmSco> downloadedScoList) {

        if(downloadedScoList != null) {
            DmCourseLocalDataSource.deleteDmScoList(downloadedScoList);
            for(int i = 0; i < downloadedScoList.size(); i++) {
                DmSco dmSco = downloadedScoList.get(i);
                String url = dmSco.getUrl();
                FileDownloader.pause(url);
                FileDownloader.delete(url, true, null);
                deleteFile(dmSco.getPath());
            }
        }
    }

    /**
     * Removes the file at filePath and a sibling named filePath + ".temp", each only when it
     * exists, so a path with neither file just logs and returns.
     */
    public void deleteFile(String filePath) {
        System.out.println("==FileDownloadManager.deleteFile==" + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            System.out.println("==FileDownloadManager.deleteFile==exist and delete");
            file.delete();
        }

        file = new File(filePath + ".temp");
        if (file.exists()) {
            System.out.println("==FileDownloadManager.deleteTempFile==exist and delete");
            file.delete();
        }
    }

    /**
     * Holder class whose static initialiser creates the single instance on first use of getImpl.
     */
    private static final class HolderClass {
        private static final FileDownloadManager INSTANCE
                = new FileDownloadManager();
    }

    /**
     * Starts every document with a usable url in one library call; for three entries where one is
     * null and one has an empty url, only one url is passed. A null list does nothing, while an
     * empty list still reaches FileDownloader.start.
     */
    public void startAll(List<DmDocument> downloadingFileList) {
        if (downloadingFileList != null) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < downloadingFileList.size(); i++) {
                DmDocument dmDocument = downloadingFileList.get(i);
                if (dmDocument != null
                        && StringUtils.isNotEmpty(dmDocument.getUrl())) {
                    urls.add(dmDocument.getUrl());
                }
            }
            FileDownloader.start(urls);
        }
    }

    /**
     * Each handler picks course or document by the save directory, finds the sco id through the
     * file name or the knowledge id through getKmDownloadId, and writes a status code: waiting 3,
     * downloading 4, paused -2, completed -3, failed -1. Five of the eight handlers also call
     * update; retrying, preparing and prepared do not.
     */
    public OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

            System.out.println("==FileDownloadManager.onFileDownloadStatusRetrying");
        }

        // Marks the record waiting with code 3 and notifies updaters with speed 0.
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

            String filePath = downloadFileInfo.getFileDir();

            System.out.println("==FileDownloadManager.onFileDownloadStatusWaiting");
            // Courses and documents are told apart only by whether the save directory contains
            // "course"; a document directory holding that word would be handled as a course.
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");

            if (isCourse) {
                String scoId = downloadFileInfo.getFileName();
                DmCourseLocalDataSource.updateDmScoStatus((byte) 3, scoId);
            } else {
                String kmid = getKmDownloadId(downloadFileInfo);
                System.out.println("==FileDownloadManager.onFileDownloadStatusWaiting==kmid="+kmid);
                KmLocalDataSource.updateKmStatus((byte) 3, kmid);
            }

            update(downloadFileInfo, (byte) 3, isCourse, 0);
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

            System.out.println("==FileDownloadManager.onFileDownloadStatusPreparing");
        }

        // Stores the total size, narrowed to int, once the library knows it; no updater is
        // notified here, so updaters see the size only through DownloadFileInfo on later events.
        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

            System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared=="+downloadFileInfo.getFileDir());
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");

            if(isCourse) {
                String scoId = downloadFileInfo.getFileName();
                long fileSize = downloadFileInfo.getFileSizeLong();
                System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared=="+fileSize);
                DmCourseLocalDataSource.updateDmScoTotalBytes((int) downloadFileInfo.getFileSizeLong(), scoId);
            } else {
                String kmId = getKmDownloadId(downloadFileInfo);
                long fileSize = downloadFileInfo.getFileSizeLong();
                System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared=="+kmId);
                KmLocalDataSource.updateKmFileSize((int)fileSize, kmId);
            }

        }

        // On each progress event writes code 4 and the downloaded bytes so far, and is the only
        // handler that passes the reported download speed on to updaters.
        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed,
                                                    long remainingTime) {
            System.out.println("==FileDownloadManager.onFileDownloadStatusDownloading==" + downloadSpeed + "=="
                    + remainingTime);

            boolean isCourse = downloadFileInfo.getFileDir().contains("course");

            if (isCourse) {
                String scoId = downloadFileInfo.getFileName();

                DmCourseLocalDataSource.updateDmScoStatus((byte) 4, scoId);
                DmCourseLocalDataSource.updateDmScoSoFarBytes((int) downloadFileInfo.getDownloadedSizeLong(), scoId);
            } else {
                String kmId = getKmDownloadId(downloadFileInfo);
                KmLocalDataSource.updateKmStatus((byte) 4, kmId);
                KmLocalDataSource.updateKmFileDownloadSize((int)downloadFileInfo.getDownloadedSizeLong(), kmId);
            }

            update(downloadFileInfo, (byte) 4, isCourse, downloadSpeed);
        }

        // Writes code -2 together with the bytes downloaded so far, so a paused record still shows
        // its partial progress.
        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            System.out.println("==FileDownloadManager.onFileDownloadStatusPaused==" + downloadFileInfo.getStatus());
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");
            System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + isCourse
                    + "==" + downloadFileInfo.getFilePath()
                    + "==" + downloadFileInfo.getFileDir());

            if (isCourse) {
                String scoId = downloadFileInfo.getFileName();

                DmCourseLocalDataSource.updateDmScoStatus((byte) -2, scoId);
                DmCourseLocalDataSource.updateDmScoSoFarBytes((int) downloadFileInfo.getDownloadedSizeLong(), scoId);
            } else {
                String kmId = getKmDownloadId(downloadFileInfo);
                KmLocalDataSource.updateKmStatus((byte) -2, kmId);
                KmLocalDataSource.updateKmFileDownloadSize((int)downloadFileInfo.getDownloadedSizeLong(), kmId);
            }

            update(downloadFileInfo, (byte) -2, isCourse, 0);
        }

        // Writes code -3 and rewrites the total size from the final file size, narrowed to int.
        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + downloadFileInfo.getStatus());
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");
            System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + isCourse
                    + "==" + downloadFileInfo.getFilePath()
                    + "==" + downloadFileInfo.getFileDir());

            if (isCourse) {
                String scoId = downloadFileInfo.getFileName();

                DmCourseLocalDataSource.updateDmScoStatus((byte) -3, scoId);
                DmCourseLocalDataSource.updateDmScoTotalBytes((int) downloadFileInfo.getFileSizeLong(), scoId);
            } else {
                String kmId = getKmDownloadId(downloadFileInfo);
                KmLocalDataSource.updateKmStatus((byte) -3, kmId);
                KmLocalDataSource.updateKmFileSize((int)downloadFileInfo.getFileSizeLong(), kmId);
            }

            update(downloadFileInfo, (byte) -3, isCourse, 0);
        }

        // Only the status changes to -1 here; the byte counts keep whatever the last progress or
        // pause event wrote, and updaters get speed 0.
        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                                               FileDownloadStatusFailReason failReason) {
            String failType = failReason.getType();
            failReason.getUrl();

            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)
                    || FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)
                    || FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            }

            Throwable ex = failReason.getCause();

            String msg = failReason.getMessage();
            System.out.println("==FileDownloadManager.onFileDownloadStatusFailed==" + msg + "==" + downloadFileInfo.getStatus());

            // Course or document is chosen the same way as in the other handlers, by "course" in
            // the save directory.
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");
            if (isCourse) {
                String scoId = downloadFileInfo.getFileName();
                DmCourseLocalDataSource.updateDmScoStatus((byte) -1, scoId);
            } else {
                String kmId = getKmDownloadId(downloadFileInfo);
                KmLocalDataSource.updateKmStatus((byte) -1, kmId);
            }

            update(downloadFileInfo, (byte) -1, isCourse, 0);
        }
    };

    /**
     * Only deletion acts: it sends code 8 to updaters without touching any stored record, while
     * created and updated events are ignored.
     */
    public OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

        }

        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
            boolean isCourse = downloadFileInfo.getFileDir().contains("course");

            update(downloadFileInfo, (byte) 8, isCourse, 0);
        }
    };

    /**
     * Returns the text after the first "document" in the save directory plus one separator
     * character, e.g. "/x/document/42" gives indexOf 3, start 3 + 8 + 1 = 12, and the result "42".
     */
    @NonNull
    private String getKmDownloadId(DownloadFileInfo downloadFileInfo) {
        String symbol = "document";
        String fileDir = downloadFileInfo.getFileDir();
        int i = fileDir.indexOf(symbol) + symbol.length() + 1;
        return fileDir.substring(i, fileDir.length());
    }

    /**
     * contains uses equals, so adding the same updater twice leaves a single entry.
     */
    public void addDownloadStatusUpdater(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Removes the first equal entry, if any; an updater that was never added is ignored.
     */
    public void removeDownloadStatusUpdater(DownloadStatusUpdater updater) {
        updaterList.remove(updater);
    }

    /**
     * Iterates a shallow clone so an updater can add or remove updaters, including itself, during
     * its callback without a ConcurrentModificationException from this loop; updaters run in
     * registration order.
     */
    private void update(DownloadFileInfo downloadFileInfo, byte status, boolean isCourse, float downloadSpeed) {

        ArrayList<DownloadStatusUpdater> updaterListCopy = (ArrayList<DownloadStatusUpdater>) updaterList.clone();

        for(DownloadStatusUpdater downloadStatusUpdater : updaterListCopy) {
            downloadStatusUpdater.update(downloadFileInfo, status, isCourse, downloadSpeed);
        }
    }

    /**
     * Receives each forwarded event with the status code set by the handler that sent it;
     * downloadSpeed is 0 for every event except downloading.
     */
    public interface DownloadStatusUpdater {

        /**
         * @param isCourse true: course, false: km
         */
        void update(DownloadFileInfo downloadFileInfo, byte status, boolean isCourse, float downloadSpeed);
    }
}
