/*
 * A bottom menu with camera, album and cancel entries exposed as public fields for the caller to
 * wire up; the dialog sets no listeners itself. The fields are filled in onCreate, which runs on
 * the first show, so listeners must be attached after showing. The window is widened to the
 * display width, placed at the bottom and given the bottom-enter animation.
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

public class DisMenuChangeBackgroundDialog extends Dialog
{
    private Context mContext;
    
    public TextView dis_camera_tv;
    
    public TextView dia_alum_tv;
    
    public TextView cancelTv;
    
    public DisMenuChangeBackgroundDialog(Context context)
    {
        super(context, R.style.comment_dialog);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_menu_change_background_dialog);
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
        // The width is taken from the display; the height stays as in the current attributes.
        params.width = display.getWidth(); // 宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
    }
    
    private void initView()
    {
        dis_camera_tv = findViewById(R.id.dis_camera_tv);
        // The field dia_alum_tv is bound to view id dis_alum_tv here, while DisMenuDialog binds
        // the same field name to id dia_alum_tv.
        dia_alum_tv = findViewById(R.id.dis_alum_tv);
        cancelTv = findViewById(R.id.cancel);
    }
}
