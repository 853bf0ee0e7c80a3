/*
 * A bottom-sheet dialog with two text buttons exposed as public fields. It sets no click handlers
 * itself, so callers attach them. The fields are assigned in onCreate, which runs on the first
 * show, so they are null before that. initWindowParams stretches the window to the display width,
 * pins it to the bottom and applies the bottom-enter animation.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class DisHistoryDialog extends Dialog
{
    private Context mContext;

    public TextView cancelTv;

    public TextView deleteTv;

    public DisHistoryDialog(Context context)
    {
        super(context, R.style.comment_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_history_dialog);
        // 初始化窗体大小与参数
        initWindowParams();
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initWindowParams()
    {
        Window dialogWindow = getWindow();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Only the width is changed; the height keeps the value already in the window attributes.
        params.width = display.getWidth(); // 宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Writing the attributes back is what makes the new width take effect.
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
    }

    private void initView()
    {
        deleteTv = findViewById(R.id.dis_history_xx);
        cancelTv = findViewById(R.id.dis_history_cancel);
    }
}
