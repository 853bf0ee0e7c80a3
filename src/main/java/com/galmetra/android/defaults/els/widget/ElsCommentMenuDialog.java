/*
 * Full-width dialog anchored to the bottom of the screen with reply, delete and cancel text views.
 * onCreate sets the layout, then the window size, gravity and animation, then looks up the three
 * views. No click handlers are set here; callers wire them through the public fields, which stay
 * null until onCreate runs.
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

public class ElsCommentMenuDialog extends Dialog{
	private Context mContext;
	
	/**
	 * Public so the caller can attach its own listener after the dialog is shown.
	 */
	public TextView replyBtn;
	public TextView deleteBtn;
	public TextView cancelBtn;
	
	public ElsCommentMenuDialog(Context context) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_detail_comment_menu_dialog);
        initWindowParams();
        initView();
    }
    
    private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the display width in pixels, so the menu spans the full screen.
		lp.width = display.getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
    
    /**
     * Only looks up views; the window setup above is already done.
     */
    private void initView() {
    	replyBtn = (TextView) findViewById(R.id.els_detail_comment_menu_reply_btn);
    	deleteBtn = (TextView) findViewById(R.id.els_comment_menu_delete_btn);
    	cancelBtn = (TextView) findViewById(R.id.els_comment_menu_cancel_btn);
	}
}
