/*
 * Adds an activity-design entry, with a stock Android icon and a fixed title, to the extension
 * panel of an activity group chat. A click is passed to the manager-function listener given at
 * construction. With a null listener the click does nothing.
 */
package com.galmetra.android.defaults.tam.ui.RongIM;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 活动群聊天扩展面板：活动设计（管理员）
 */
public class TamDesignProvider extends InputProvider.ExtendProvider {

    private final TamExtendFuncListener.ManagerNormalFunction mListener;

    public TamDesignProvider(RongContext context, TamExtendFuncListener.ManagerNormalFunction listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public Drawable getPluginIcon(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_agenda);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "活动设计";
    }

    @Override
    public void onPluginClick(View view) {
        // The listener is optional, so the provider can be built without one and then simply
        // ignores clicks.
        if (mListener != null) {
            mListener.onDesignClick();
        }
    }
}
