/*
 * Full-width confirmation dialog anchored to the bottom of the screen with title, delete and
 * cancel text views. onCreate sets the layout, then the window width, gravity and animation, then
 * looks up the views. No handlers or texts are set here; callers reach the views through the
 * public fields, which stay null until onCreate runs.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class ElsDiscussDeleteDialog extends Dialog{
	private Context mContext;
	
	/**
	 * Public so the caller can set the title text and listeners after the dialog is shown.
	 */
	public TextView titleTv;
	public TextView deleteTv;
	public TextView cancelTv;
	
	public ElsDiscussDeleteDialog(Context context) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_detail_discuss_delete_dialog);
        initWindowParams();
        initView();
    }
    
    private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Uses the display width in pixels so the dialog spans the screen.
		lp.width = display.getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
    
    private void initView() {
    	titleTv = (TextView) findViewById(R.id.els_detail_delete_dialog);
    	deleteTv = (TextView) findViewById(R.id.els_detail_delete_dialog_text);
    	cancelTv = (TextView) findViewById(R.id.els_detail_cancel_dialog_text);
	}
}
