/*
 * Puts an on-wall entry into the RongIM chat extension panel, using a stock Android slideshow icon
 * and a fixed title string rather than app resources, and passes each tap to the manager listener
 * as onOnWallClick.
 */
package com.galmetra.android.defaults.tam.ui.RongIM;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 活动群聊天扩展面板：上墙（管理员，企业开启上墙时）
 */
public class TamOnWallProvider extends InputProvider.ExtendProvider {

    private final TamExtendFuncListener.ManagerNormalFunction mListener;

    public TamOnWallProvider(RongContext context, TamExtendFuncListener.ManagerNormalFunction listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_slideshow);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "上墙";
    }

    @Override
    public void onPluginClick(View view) {
        // A null listener leaves the tap without effect instead of throwing.
        if (mListener != null) {
            mListener.onOnWallClick();
        }
    }
}
