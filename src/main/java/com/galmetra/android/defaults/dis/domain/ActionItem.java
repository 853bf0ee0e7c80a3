/*
 * One entry of a popup action menu: a title with an optional icon.
 */
package com.galmetra.android.defaults.dis.domain;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单（赞、评论）中的一项.
 */
public class ActionItem {

    /** 图标 */
    public Drawable mDrawable;
    /** 文字 */
    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    /**
     * Title-only item; the icon stays null.
     */
    public ActionItem(CharSequence title) {
        this(null, title);
    }
}
