// Stand-in for the FileDownloader SDK's OnDetectBigUrlFileListener: written from this app's calls, not the SDK.
package org.wlf.filedownloader.listener;

/**
 * Answer of {@link org.wlf.filedownloader.FileDownloader#detect}: the url is new (with the name and
 * size the server reports), already known to the downloader, or could not be checked.
 * Called on the main thread.
 */
public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    /** Why a detect failed; the message says what went wrong. */
    class DetectBigUrlFileFailReason extends Exception {

        public static final String TYPE_URL_ILLEGAL = "TYPE_URL_ILLEGAL";
        public static final String TYPE_NETWORK_DENIED = "TYPE_NETWORK_DENIED";
        public static final String TYPE_BAD_HTTP_RESPONSE_CODE = "TYPE_BAD_HTTP_RESPONSE_CODE";

        private final String url;
        private final String type;

        public DetectBigUrlFileFailReason(String url, String message, String type, Throwable cause) {
            super(message, cause);
            this.url = url;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
