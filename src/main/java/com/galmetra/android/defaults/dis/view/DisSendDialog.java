/*
 * Bottom-anchored dialog stretched to the display width with a slide-in window animation; its text
 * views are public fields filled in onCreate, so a caller can attach listeners to them only after
 * the dialog has been shown.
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

public class DisSendDialog extends Dialog {
	public  TextView dis_camera_tv,dia_alum_tv,cancelTv,dis_text_tv;
	private Context mContext;
	public DisSendDialog(Context context) {
		super(context, R.style.comment_dialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_send_dialog);
		//设置window属性
		initWindowParams();
		initView();
	}

	/**
	 * Runs after setContentView so the window is set up; the width is the default display's pixel
	 * width, which makes the dialog span the whole screen.
	 */
	private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();  //为获取屏幕宽度
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth());


		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);

	}

	private void initView() {
		dis_camera_tv = (TextView) findViewById(R.id.dis_camera_tv);
		dia_alum_tv = (TextView) findViewById(R.id.dia_alum_tv);
		cancelTv = (TextView) findViewById(R.id.cancel);
	}
}
