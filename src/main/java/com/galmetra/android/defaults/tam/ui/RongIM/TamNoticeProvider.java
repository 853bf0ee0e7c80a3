/*
 * Puts a publish-notice entry into the RongIM chat extension panel. The icon and title come from
 * app resources, and each tap is passed to the in-progress manager listener as onNoticeClick.
 */
package com.galmetra.android.defaults.tam.ui.RongIM;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 活动群聊天扩展面板：发布公告（管理员，活动进行中）
 */
public class TamNoticeProvider extends InputProvider.ExtendProvider {

    private final TamExtendFuncListener.ManagerInProgressFunction mListener;

    public TamNoticeProvider(RongContext context, TamExtendFuncListener.ManagerInProgressFunction listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.tam_action_public_notice);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return context.getString(R.string.public_notice);
    }

    @Override
    public void onPluginClick(View view) {
        // With no listener the tap is ignored, so a provider built with null still shows the entry
        // but does nothing.
        if (mListener != null) {
            mListener.onNoticeClick();
        }
    }
}
