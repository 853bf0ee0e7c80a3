/*
 * Bottom-anchored dialog that spans the full screen width and slides in with a menu animation. It
 * exposes its three text views (confirm delete, delete, cancel) as public fields so callers can
 * attach click listeners. Those fields are filled only in onCreate, which runs when the dialog is
 * first shown.
 */
package com.galmetra.android.defaults.els.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 评论删除 dialog
 */
public class DiscussDeleteDialog extends Dialog {

	/**
	 * These fields are null until onCreate has run, so listeners must be set after show().
	 */
	public TextView comment_sure_delete__tv;
	public TextView comment_delete__tv;
	public TextView cancelTv;
	private Context mContext;


	public DiscussDeleteDialog(Context context) {
		super(context, R.style.comment_dialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.els_discuss_delete_dialog);
		// Window settings are applied after setContentView, then the views are looked up.
		initWindowParams();
		initView();
	}
	
	private void initWindowParams(){
		Window dialogWindow = getWindow();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager m = wm;
		Display d = m.getDefaultDisplay();// 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Width becomes the display's full pixel width; the height keeps the value the window
		// already has.
		p.width = (int) (d.getWidth()); // 宽度设置为屏幕
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);		
	}
	
	private void initView() {
		comment_sure_delete__tv = (TextView) findViewById(R.id.comment_sure_delete);
		comment_delete__tv = (TextView) findViewById(R.id.comment_delete);
		cancelTv = (TextView) findViewById(R.id.cancel);
	}
}
