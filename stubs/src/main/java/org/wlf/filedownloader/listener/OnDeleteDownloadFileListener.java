// Stand-in for the FileDownloader SDK's delete listener: written from this app's calls, not the SDK.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Told, on the main thread, about each task that {@link org.wlf.filedownloader.FileDownloader#delete}
 * removed or could not remove. Callers may pass null.
 */
public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

    void onDeleteDownloadFileFailed(String url, Exception failReason);
}
