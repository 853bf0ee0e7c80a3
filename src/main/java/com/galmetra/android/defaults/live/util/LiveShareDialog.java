/*
 * Shows a share sheet anchored to the bottom of the screen with three targets. Each tap on a
 * target reports one of WXFRIEND, WXCIRCLE or TSCIRCLE to the listener and then closes the dialog.
 * The view is inflated and its click handlers are wired in the constructor, and onCreate later
 * attaches that view and sizes the window. The colleague-circle target first reads a locally
 * stored flag. When the flag is off it shows a toast instead of calling the listener.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 直播分享对话框
 */
public class LiveShareDialog extends Dialog {

    /**
     * 微信好友
     */
    public static final int WXFRIEND = 0;

    /**
     * 微信朋友圈
     */
    public static final int WXCIRCLE = 1;

    /**
     * 同事圈
     */
    public static final int TSCIRCLE = 2;

    /**
     * 上下文环境
     */
    private Context mContext;

    /**
     * 对话框视图
     */
    private View dialogView;

    /**
     * 菜单条目选中监听器
     */
    private ItemSelectedListener mItemSelectedListener;

    /**
     * 构造方法
     *
     * @param context              上下文环境
     * @param itemSelectedListener 菜单条目选中监听器
     */
    public LiveShareDialog(Context context, ItemSelectedListener itemSelectedListener) {
        // The dialogNoBg theme is applied here, but the window is sized and placed only later in
        // onCreate.
        super(context, R.style.dialogNoBg);
        mContext = context;
        mItemSelectedListener = itemSelectedListener;
        // The view is inflated with no parent, so the root's layout params from the XML are
        // dropped. onCreate sets the window width instead.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_share_dialog,
                null);
        // Listeners are attached before show(), so the view is fully wired by the time onCreate
        // sets it as content.
        initComponents();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        initItemList();
        setOnCancelClick();
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width combined with bottom gravity makes the sheet span edge to edge along
        // the bottom.
        lp.width = DensityUtils.getScreenWidth(mContext);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
        // A tap outside the sheet cancels it without notifying the listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置取消按钮的点击监听器
     */
    private void setOnCancelClick() {
        Button cancelBtn = (Button) dialogView.findViewById(R.id.live_share_dialog_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and reports nothing to the listener.
                dismiss();
            }
        });
    }


    /**
     * 初始化选项列表
     */
    private void initItemList() {
        TextView tsCircleTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_ts_circle);
        TextView wxCircleTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_wx_circle);
        TextView wxFriendTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_wx_friend);
        //同事圈
        tsCircleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //校验同事圈是否开启标签，若未开启则展示无法分享提示
                boolean flag = WelcomeLocalDataSource.getEnabledColleague();
                // Both branches dismiss. Only the enabled branch reports TSCIRCLE, so a disabled
                // flag means the listener never hears about this tap.
                if (flag){
                    // The listener is called without a null check, so the constructor must be
                    // given a non-null listener.
                    mItemSelectedListener.itemSelected(TSCIRCLE);
                    LiveShareDialog.this.dismiss();
                }else {
                    ActivityUtils.showCenterShortToast(mContext, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                    LiveShareDialog.this.dismiss();
                }

            }
        });
        //微信朋友圈
        wxCircleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemSelectedListener.itemSelected(WXCIRCLE);
                LiveShareDialog.this.dismiss();
            }
        });
        //微信好友
        wxFriendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemSelectedListener.itemSelected(WXFRIEND);
                LiveShareDialog.this.dismiss();
            }
        });
    }

    /**
     * 菜单条目选中监听器接口
     */
    public interface ItemSelectedListener {

        /**
         * 菜单选中事件
         *
         * @param selectedIndex 选中索引
         */
        void itemSelected(int selectedIndex);
    }
}
