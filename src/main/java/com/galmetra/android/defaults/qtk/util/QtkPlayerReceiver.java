/*
 * Turns three custom broadcast actions into calls on the shared QtkPlayService instance: close
 * releases the player, play-or-pause toggles playback, and next skips ahead.
 */
package com.galmetra.android.defaults.qtk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.qtk.service.QtkPlayService;

public class QtkPlayerReceiver extends BroadcastReceiver {

    public static final String ACTION_CLOSE = "com.galmetra.android.defaults.qtk.Action_Close";
    public static final String ACTION_PLAYORPAUSE = "com.galmetra.android.defaults.qtk.Action_PlayOrPause";
    public static final String ACTION_NEXT = "com.galmetra.android.defaults.qtk.Action_Next";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("--------------》》》》》》");
        // Each action is compared with the constant on the left, so an intent with no action or an
        // unknown action matches no branch and is ignored.
        if (ACTION_CLOSE.equals(intent.getAction())) {
            QtkPlayService.getInstance().releasePlayService();
        } else if (ACTION_PLAYORPAUSE.equals(intent.getAction())) {
            QtkPlayService.getInstance().playOrPause();
        } else if (ACTION_NEXT.equals(intent.getAction())) {
            QtkPlayService.getInstance().playNext();
        }
    }
}
