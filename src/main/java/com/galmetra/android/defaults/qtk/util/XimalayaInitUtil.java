/*
 * Sets up the Ximalaya open SDK and its player. While XmPlayerManager is not yet connected, init
 * configures CommonRequest with the app secret, key and package id, initialises the player, and
 * registers a callback. When the player connects, that callback switches it to list-loop mode and
 * notifies a static listener.
 */
package com.galmetra.android.defaults.qtk.util;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

public class XimalayaInitUtil {
    public interface PlayerManagerConnectListener {
        public void onConnect();
    }

    private static final String pick_id = "com.galmetra.android.defaults";
    private static final String ximalayaAppSecret = "YOUR_XIMALAYA_APP_SECRET";
    private static final String ximalayaAppKey = "YOUR_XIMALAYA_APP_KEY";

    /**
     * Held statically and read only at the moment the player connects, so a listener set after
     * that moment is not called; a null listener means no one is told.
     */
    public static PlayerManagerConnectListener sConnectListener;

    /**
     * 初始化喜马拉雅sdk
     */
    public static void init(Context context) {

        final XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(context);
        // Once the player is connected, init skips all setup, including registering the connect
        // callback, so later calls do nothing.
        if (!mPlayerManager.isConnected()) {
            final CommonRequest mXimalaya = CommonRequest.getInstanse();
            // 初始化喜马拉雅的sdk、传递context、appsecret参数

            mXimalaya.init(context, ximalayaAppSecret);
            // 设置喜马拉雅app 对应的手机app的key值
            mXimalaya.setAppkey(ximalayaAppKey);
            // 设置服务生成的应用包名
            mXimalaya.setPackid(pick_id);
            // 初始化播放器
            mPlayerManager.init();

            // 播放器加入连接的监听、用以初始化播放器的操作
            mPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {

                @Override
                public void onConnected() {
                    // 播放器初始化完成后、设置播放模式
                    mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                    if (sConnectListener != null) {
                        sConnectListener.onConnect();
                    }
                }
            });
        }
    }

    public static void setConnectListener(PlayerManagerConnectListener connectListener) {
        sConnectListener = connectListener;
    }
}
