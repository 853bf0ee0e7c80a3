/*
 * Bridges JavaScript in a web page to native download and share actions. kmDownload calls
 * KmDownloadModel.getShareKmInFo and then installs a static handler that reacts to message
 * ALLOWED_DOWNLOADShareKM. When that message's Boolean payload is true, the item id goes to
 * ShareWebViewActivity's handler as message 100; otherwise a toast is shown. shareToOther builds a
 * ShareUtil share on the UI thread.
 */
package com.galmetra.android.defaults.index.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.index.ui.ShareWebViewActivity;
import com.galmetra.android.defaults.km.model.KmDownloadModel;

public class ShareKmInterface {

    private Activity mActivity;

    /**
     * Message code the static handler accepts; any other code is ignored.
     */
    public static final int ALLOWED_DOWNLOADShareKM = 101;

    public ShareKmInterface(Activity activity) {
        mActivity = activity;
    }

    public static Handler handler;

    /**
     * 点击下载.
     */
    @JavascriptInterface
    public void kmDownload(final String KnowledgeId) {
        KmDownloadModel.getShareKmInFo(KnowledgeId);

        // The handler is replaced on every call and held statically, so anything posting to
        // ShareKmInterface.handler reaches the one from the latest call, which captures that
        // call's KnowledgeId.
        handler = new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALLOWED_DOWNLOADShareKM:
                        // The payload must be a Boolean, because the cast unboxes it straight into
                        // a boolean.
                        boolean download = (boolean) msg.obj;
                        if (download) {
                            // Forwards the knowledge id to ShareWebViewActivity's static handler
                            // with what set to 100.
                            Message.obtain(ShareWebViewActivity.handler, 100, KnowledgeId).sendToTarget();

                        } else {
                            ActivityUtils.showShortToast(mActivity, R.string.can_not_download);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @JavascriptInterface
    public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
        // JavaScript bridge methods are called off the main thread, so the share UI is started
        // through runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(mActivity);
                shareUtil.socializeShare(title_km, descr_km, kmShareUrl, kmShareImageUrl, kmShareId, kmShareType);
            }
        });
    }
}
