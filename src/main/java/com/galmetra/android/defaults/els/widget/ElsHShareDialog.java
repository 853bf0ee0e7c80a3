/*
 * Side panel of share targets that pins to the right edge, at 40% of the display width and full
 * display height. onCreate sets the layout, sizes the window, then binds the views. Tapping a
 * target passes one of the constants below to the listener given to the constructor and then
 * dismisses. The two WX rows are hidden, so only the TSCIRCLE row and the cancel image can be
 * tapped.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;

public class ElsHShareDialog extends Dialog{
    /**
     * Codes passed to itemSelected; ElsShareDialog and ElsMoreMenu use the same values.
     */
    public static final int WXFRIEND = 0;
    public static final int WXCIRCLE = 1;
    public static final int TSCIRCLE = 2;
	
	private Context mContext;
	
	public LinearLayout els_share_dialog_ts_circle;
	public LinearLayout els_share_dialog_wx_circle;
	public LinearLayout els_share_dialog_wx_friend;
	public ImageView els_share_dialog_cancel;

	/**
	 * Called on each target tap with no null check, so the constructor argument must be non-null.
	 */
	private ItemSelectedListener mItemSelectedListener;
	
	public ElsHShareDialog(Context context, ItemSelectedListener listener) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.mItemSelectedListener = listener;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_share_dialog_new);
        initWindowParams();
        initView();
    }
    
    private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int wid = display.getWidth();
		int hei = display.getHeight();
		// The cast truncates: a 1080-pixel-wide display gives 432.
		lp.width = (int)(wid * 0.4);
		// Full display height, so the panel covers the right side from top to bottom.
		lp.height = hei;
		dialogWindow.setGravity(Gravity.RIGHT);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
    
    private void initView() {
    	els_share_dialog_ts_circle = (LinearLayout) findViewById(R.id.els_share_dialog_ts_circle);
    	els_share_dialog_wx_friend = (LinearLayout) findViewById(R.id.els_share_dialog_wx_friend);
    	els_share_dialog_wx_circle = (LinearLayout) findViewById(R.id.els_share_dialog_wx_circle);
    	els_share_dialog_cancel = (ImageView) findViewById(R.id.els_share_dialog_cancel);
		// With both rows GONE, their listeners below cannot fire unless a caller makes the rows
		// visible again through the public fields.
		els_share_dialog_wx_circle.setVisibility(View.GONE);
		els_share_dialog_wx_friend.setVisibility(View.GONE);
    	els_share_dialog_ts_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still use the dialog's state.
				mItemSelectedListener.itemSelected(TSCIRCLE);
				ElsHShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_wx_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXFRIEND);
				ElsHShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_wx_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXCIRCLE);
				ElsHShareDialog.this.dismiss();
			}
		});
    	els_share_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling the listener, so callers get no event on cancel.
				ElsHShareDialog.this.dismiss();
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
