// Stand-in for the FileDownloader SDK's OnDownloadFileChangeListener: written from this app's calls, not the SDK.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Changes to the downloader's list of tasks: one created, one changed (with what changed), one
 * deleted. Called on the main thread.
 */
public interface OnDownloadFileChangeListener {

    void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

    /** What part of a task changed. */
    enum Type {
        DOWNLOAD_STATUS,
        DOWNLOADED_SIZE
    }
}
