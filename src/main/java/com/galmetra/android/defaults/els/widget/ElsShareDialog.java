/*
 * Full-width share dialog anchored to the bottom of the screen, with a row per share target and a
 * cancel button. onCreate sets the layout, then the window width, gravity and animation, then
 * binds the views and handlers. Tapping a target passes its constant to the listener given to the
 * constructor and then dismisses. The two WX rows are hidden, so in practice only TSCIRCLE and
 * cancel can be tapped.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;

public class ElsShareDialog extends Dialog{
    /**
     * Codes passed to itemSelected; ElsHShareDialog and ElsMoreMenu use the same values.
     */
    public static final int WXFRIEND = 0;
    public static final int WXCIRCLE = 1;
    public static final int TSCIRCLE = 2;
	
	private Context mContext;
	
	public LinearLayout els_share_dialog_ts_circle;
	public LinearLayout els_share_dialog_wx_circle;
	public LinearLayout els_share_dialog_wx_friend;
	
	public Button els_share_dialog_cancel;
	
	/**
	 * Called on each target tap with no null check, so the constructor argument must be non-null.
	 */
	private ItemSelectedListener mItemSelectedListener;
	
	public ElsShareDialog(Context context, ItemSelectedListener listener) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.mItemSelectedListener = listener;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_share_dialog);
        initWindowParams();
        initView();
    }
    
    private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Display width in pixels; unlike ElsHShareDialog, height is left as the window's existing
		// value.
		lp.width = display.getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
    
    private void initView() {
    	els_share_dialog_ts_circle = (LinearLayout) findViewById(R.id.els_share_dialog_ts_circle);
    	els_share_dialog_wx_friend = (LinearLayout) findViewById(R.id.els_share_dialog_wx_friend);
    	els_share_dialog_wx_circle = (LinearLayout) findViewById(R.id.els_share_dialog_wx_circle);
    	
    	els_share_dialog_cancel = (Button) findViewById(R.id.els_share_dialog_cancel);
		// Hidden rows can't be tapped, so their listeners below stay idle unless a caller shows
		// the rows again through the public fields.
		els_share_dialog_wx_friend.setVisibility(View.GONE);
		els_share_dialog_wx_circle.setVisibility(View.GONE);
    	els_share_dialog_ts_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still use the dialog's state.
				mItemSelectedListener.itemSelected(TSCIRCLE);
				ElsShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_wx_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXFRIEND);
				ElsShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_wx_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXCIRCLE);
				ElsShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling the listener, so callers get no event on cancel.
				ElsShareDialog.this.dismiss();
			}
		});
	}
    
    /**
     * Receives WXFRIEND, WXCIRCLE or TSCIRCLE.
     */
    public interface ItemSelectedListener{
		public void itemSelected(int index);
	}
}
