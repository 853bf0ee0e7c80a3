/*
 * Builds a popup whose content is a dark, rounded horizontal strip with one TextView per
 * ActionItem. The parallel lists mActionItems and mItemViews are kept in step. The constructor
 * adds the like and comment actions. setmActionItems replaces them, and update() copies edited
 * titles back to the views. showPopupWindow toggles the popup beside an anchor view, and a tap on
 * an item dismisses the popup and reports the item and its index through the tag stored on its
 * view.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ActionItem;

import java.util.ArrayList;

/**
 * 动态右下角的操作菜单：第 0 项为"赞"/"取消"，第 1 项为"评论". 显示在按钮左侧.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private final ArrayList<TextView> mItemViews = new ArrayList<>();
    private final LinearLayout mContentLayout;
    private OnItemClickListener mItemClickListener;

    /**
     * 菜单项点击监听.
     */
    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public SnsPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4C5155"));
        background.setCornerRadius(dp(4));
        mContentLayout.setBackgroundDrawable(background);

        setContentView(mContentLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a background drawable, so a touch outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addAction(new ActionItem(context.getString(R.string.tam_photo_wall_like)));
        addAction(new ActionItem("评论"));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private void addAction(ActionItem actionItem) {
        // The index is read before adding, so it equals the item's slot in both lists; it is
        // stored as the view tag for onClick.
        final int position = mActionItems.size();
        mActionItems.add(actionItem);

        TextView itemView = new TextView(mContext);
        itemView.setTextColor(Color.WHITE);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(dp(18), dp(9), dp(18), dp(9));
        itemView.setText(actionItem.mTitle);
        itemView.setTag(position);
        itemView.setOnClickListener(this);
        mContentLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemViews.add(itemView);
    }

    /**
     * Returns the live list; after changing an item's mTitle, call update() to show the new text.
     */
    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmActionItems(ArrayList<ActionItem> actionItems) {
        // All three collections are cleared together so tags keep matching list indexes; null
        // leaves an empty menu.
        mActionItems.clear();
        mItemViews.clear();
        mContentLayout.removeAllViews();
        if (actionItems != null) {
            for (ActionItem item : actionItems) {
                addAction(item);
            }
        }
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 把菜单项的文字刷新到界面上（修改了 mTitle 后调用）.
     */
    @Override
    public void update() {
        // Stops at the shorter list, so a list changed through getmActionItems cannot index past
        // the views.
        for (int i = 0; i < mItemViews.size() && i < mActionItems.size(); i++) {
            mItemViews.get(i).setText(mActionItems.get(i).mTitle);
        }
        super.update();
    }

    /**
     * 在按钮左侧显示菜单；已显示时关闭.
     */
    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it, so the same button both opens and
        // closes the menu.
        if (isShowing()) {
            dismiss();
            return;
        }
        // The content is measured before showing because the position depends on its size. For an
        // anchor at (900, 500) that is 60 px high, a 400×100 popup and 4 dp = 12 px, x = 900 − 400
        // − 12 = 488 and y = 500 + (60 − 100) / 2 = 480.
        mContentLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = mContentLayout.getMeasuredWidth();
        int popupHeight = mContentLayout.getMeasuredHeight();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0] - popupWidth - dp(4);
        int y = location[1] + (parent.getHeight() - popupHeight) / 2;
        // x is clamped at 0 so the popup never starts left of the screen edge.
        showAtLocation(parent, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, then the item found through the view's tag is reported; a
        // view without an Integer tag reports nothing.
        dismiss();
        Object tag = v.getTag();
        if (tag instanceof Integer && mItemClickListener != null) {
            int position = (Integer) tag;
            mItemClickListener.onItemClick(mActionItems.get(position), position);
        }
    }
}
