// Stand-in for the Umeng share SDK's ShareAction: written from this app's calls, not the SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A share being set up: what to share ({@link #withMedia}), where ({@link #setPlatform}) and who
 * hears the outcome ({@link #setCallback}). {@link #open()} shows a share sheet of the display
 * list plus the custom buttons; {@link #share()} sends to the set platform.
 * No platform app is reached from this build: a share is recorded (see {@link #getSharedActions()})
 * and reported to the listener as started and done; a share to WeChat fails while the WeChat
 * stand-in says WeChat is not installed.
 */
public class ShareAction {

    private static final List<ShareAction> sShared = new ArrayList<ShareAction>();

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private final List<SnsPlatform> customButtons = new ArrayList<SnsPlatform>();
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        if (platforms != null) {
            Collections.addAll(displayList, platforms);
        }
        return this;
    }

    /** Adds a custom sheet button; its taps reach the board listener with a null platform. */
    public ShareAction addButton(String keyword, String showWord, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mKeyword = keyword;
        button.mShowWord = showWord;
        button.mIcon = icon;
        button.mGrayIcon = grayIcon;
        customButtons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    /** Shows the share sheet: one row per display-list platform, then the custom buttons. */
    public void open() {
        final List<SnsPlatform> buttons = new ArrayList<SnsPlatform>();
        for (SHARE_MEDIA media : displayList) {
            buttons.add(SnsPlatform.of(media));
        }
        buttons.addAll(customButtons);
        if (buttons.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        String[] labels = new String[buttons.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelOf(buttons.get(i));
        }
        // A plain list dialog stands in for Umeng's share board, so icons are not shown.
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBoardClick(buttons.get(which));
                    }
                })
                .show();
    }

    private void onBoardClick(SnsPlatform button) {
        if (boardListener != null) {
            boardListener.onclick(button, button.mPlatform);
        } else if (button.mPlatform != null) {
            setPlatform(button.mPlatform).share();
        }
    }

    /** A custom button's label is a string resource name; it is shown as-is when there is none. */
    private String labelOf(SnsPlatform button) {
        if (button.mPlatform == null && button.mShowWord != null) {
            int id = activity.getResources().getIdentifier(button.mShowWord, "string",
                    activity.getPackageName());
            if (id != 0) {
                return activity.getString(id);
            }
        }
        return button.mShowWord;
    }

    /**
     * Records this share and reports it to the listener (started, then done, or the error of a WeChat
     * target while WeChat is not installed) on the main thread.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(null, new IllegalStateException("no platform set"));
                    }
                });
            }
            return;
        }
        // Every share stays in this static list until the process ends, and no platform app is
        // reached.
        synchronized (sShared) {
            sShared.add(this);
        }
        // WeChat's targets (friends, moments, favourites) are the WEIXIN* platforms.
        final boolean noWeChat = target.name().startsWith("WEIXIN")
                && WXAPIFactory.createWXAPI(activity, null).getWXAppSupportAPI() <= 0;
        if (listener != null) {
            // The result is reported straight after the start without waiting for any app, and
            // onCancel is never called.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(target);
                    if (noWeChat) {
                        listener.onError(target, new IllegalStateException("WeChat is not installed"));
                    } else {
                        listener.onResult(target);
                    }
                }
            });
        }
    }

    /** The shares made so far, oldest first. */
    public static List<ShareAction> getSharedActions() {
        synchronized (sShared) {
            return Collections.unmodifiableList(new ArrayList<ShareAction>(sShared));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
