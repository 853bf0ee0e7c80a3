// Stand-in for the FileDownloader SDK's DownloadFileInfo: written from this app's calls, not the SDK.
package org.wlf.filedownloader;

import java.io.File;

/**
 * One download task as the downloader knows it: its url, where it is saved, its size, how much of
 * it is on disk and its status. Listeners receive a snapshot taken when the event happened.
 */
public class DownloadFileInfo {

    /** Status values returned by {@link #getStatus()}. */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_PREPARING = 2;
    public static final int STATUS_PREPARED = 3;
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_ERROR = 7;
    public static final int STATUS_RETRYING = 8;

    private final String url;
    private final String fileDir;
    private final String fileName;
    private volatile long fileSizeLong;
    private volatile long downloadedSizeLong;
    private volatile int status = STATUS_UNKNOWN;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    /** A copy of the current values, handed to listeners. */
    DownloadFileInfo snapshot() {
        DownloadFileInfo copy = new DownloadFileInfo(url, fileDir, fileName);
        copy.fileSizeLong = fileSizeLong;
        copy.downloadedSizeLong = downloadedSizeLong;
        copy.status = status;
        return copy;
    }

    public String getUrl() {
        return url;
    }

    /** The folder the file is saved in. */
    public String getFileDir() {
        return fileDir;
    }

    /** The name of the saved file inside {@link #getFileDir()}. */
    public String getFileName() {
        return fileName;
    }

    /** The full path of the finished file; while downloading the bytes go to this path plus ".temp". */
    public String getFilePath() {
        return fileDir + File.separator + fileName;
    }

    String getTempFilePath() {
        return getFilePath() + ".temp";
    }

    /** Total size in bytes, 0 while unknown. */
    public long getFileSizeLong() {
        return fileSizeLong;
    }

    void setFileSizeLong(long fileSizeLong) {
        this.fileSizeLong = fileSizeLong;
    }

    /** Bytes already on disk. */
    public long getDownloadedSizeLong() {
        return downloadedSizeLong;
    }

    void setDownloadedSizeLong(long downloadedSizeLong) {
        this.downloadedSizeLong = downloadedSizeLong;
    }

    /** One of the STATUS_ values. */
    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
