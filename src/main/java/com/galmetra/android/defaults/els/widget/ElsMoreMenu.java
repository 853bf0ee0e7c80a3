/*
 * Full-width bottom menu that combines share targets with collect, like, download and remove
 * actions, each reported to the listener as a constant. onCreate sets the layout, then window
 * size, gravity and animation, then binds views and handlers. Collect and like leave the menu
 * open, so the caller can update their icons through setCollectBtnSelected and setLikeBtnSelected.
 * Share, download and remove dismiss after reporting. The setters use views found in onCreate, so
 * they work only after the dialog has been created, e.g. after the first show().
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;

public class ElsMoreMenu extends Dialog{
    /**
     * Action codes 0 to 6 passed to itemSelected; the share codes match those in ElsShareDialog
     * and ElsHShareDialog.
     */
    public static final int WXFRIEND = 0;
    public static final int WXCIRCLE = 1;
    public static final int TSCIRCLE = 2;
    public static final int COLLECT = 3;
    public static final int LIKE = 4;
    public static final int DOWNLOAD = 5;
    public static final int REMOVE = 6;

	private Context mContext;
	
	public LinearLayout els_share_dialog_ts_circle;
	public LinearLayout els_share_dialog_wx_circle;
	public LinearLayout els_share_dialog_wx_friend;

	public LinearLayout els_more_menu_collect_btn;
	public LinearLayout els_more_menu_like_btn;
	public LinearLayout els_more_menu_download_btn;
	public LinearLayout els_more_menu_delete_btn;
	
	/**
	 * A Button here, unlike the ImageView cancel in ElsHShareDialog.
	 */
	public Button els_share_dialog_cancel;

	/**
	 * Icons are private; callers change them only through the setters below.
	 */
	private ImageView collectIcon;
	private ImageView likeIcon;
	private ImageView downloadIcon;
	
	/**
	 * Called on each action tap with no null check, so the constructor argument must be non-null.
	 */
	private ItemSelectedListener mItemSelectedListener;
	
	public ElsMoreMenu(Context context, ItemSelectedListener listener) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.mItemSelectedListener = listener;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_detail_more_menu);
        initWindowParams();
        initView();
    }
    
    private void initWindowParams() {
		Window dialogWindow = this.getWindow();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Display width in pixels, so the menu spans the screen.
		lp.width = display.getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
    
    private void initView() {
    	els_share_dialog_ts_circle = (LinearLayout) findViewById(R.id.els_share_dialog_ts_circle);
    	els_share_dialog_wx_friend = (LinearLayout) findViewById(R.id.els_share_dialog_wx_friend);
    	els_share_dialog_wx_circle = (LinearLayout) findViewById(R.id.els_share_dialog_wx_circle);

    	els_more_menu_collect_btn = (LinearLayout) findViewById(R.id.els_more_menu_collect_btn);
    	els_more_menu_like_btn = (LinearLayout) findViewById(R.id.els_more_menu_like_btn);
    	els_more_menu_download_btn = (LinearLayout) findViewById(R.id.els_more_menu_download_btn);
    	els_more_menu_delete_btn = (LinearLayout) findViewById(R.id.els_more_menu_delete_btn);
    	
    	els_share_dialog_cancel = (Button) findViewById(R.id.els_share_dialog_cancel);
    	
    	collectIcon = (ImageView) findViewById(R.id.els_more_menu_collect_icon);
    	likeIcon = (ImageView) findViewById(R.id.els_more_menu_like_icon);
    	downloadIcon = (ImageView) findViewById(R.id.els_more_menu_download_icon);

		// With both rows GONE, TSCIRCLE is the only share target that can be tapped.
		els_share_dialog_wx_circle.setVisibility(View.GONE);
		els_share_dialog_wx_friend.setVisibility(View.GONE);//微信好友分享按钮不显示

    	els_share_dialog_ts_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(TSCIRCLE);
				ElsMoreMenu.this.dismiss();
			}
		});
    	els_share_dialog_wx_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXFRIEND);
				ElsMoreMenu.this.dismiss();
			}
		});
    	els_share_dialog_wx_circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(WXCIRCLE);
				ElsMoreMenu.this.dismiss();
			}
		});
    	// No dismiss here, so the menu stays open while the caller toggles collect state and
    	// updates the icon.
    	els_more_menu_collect_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(COLLECT);
			}
		});
    	// Also stays open, for the same reason as collect.
    	els_more_menu_like_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(LIKE);
			}
		});
    	// Reports DOWNLOAD whatever icon setDownloadStatus has shown, then closes.
    	els_more_menu_download_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(DOWNLOAD);
				ElsMoreMenu.this.dismiss();
			}
		});
    	els_more_menu_delete_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemSelectedListener.itemSelected(REMOVE);
				ElsMoreMenu.this.dismiss();
			}
		});
    	// Closes without reporting any action.
    	els_share_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ElsMoreMenu.this.dismiss();
			}
		});
	}
    
    /**
     * Only swaps the icon image; the caller keeps the real collect state.
     */
    public void setCollectBtnSelected(boolean selected) {
    	if(selected) {
    		collectIcon.setImageResource(R.drawable.els_menu_collect_btn_selected);
    	} else {
    		collectIcon.setImageResource(R.drawable.els_menu_collect_btn_normal);
    	}
    }
    
    /**
     * Only swaps the like icon; the like state itself lives with the caller.
     */
    public void setLikeBtnSelected(boolean selected) {
    	if(selected) {
    		likeIcon.setImageResource(R.drawable.els_menu_like_btn_selected);
    	} else {
    		likeIcon.setImageResource(R.drawable.els_menu_like_btn_normal);
    	}
    }
    
    /**
     * GONE takes the remove row out of the layout, so the menu shrinks instead of leaving a gap.
     */
    public void setRemoveBtnVisible(boolean visible) {
		els_more_menu_delete_btn.setVisibility(visible?View.VISIBLE:View.GONE);
	}
    
    /**
     * true shows the normal download icon and false the disabled one; the row stays clickable
     * either way.
     */
    public void setDownloadStatus(boolean isSelect){
    	if(isSelect){
			downloadIcon.setImageResource(R.drawable.els_menu_download_btn);
		}else{
			downloadIcon.setImageResource(R.drawable.els_menu_download_disabled_btn);
		}
    }
    
    /**
     * Receives one of the seven codes declared at the top of this class.
     */
    public interface ItemSelectedListener{
		public void itemSelected(int index);
	}
}
