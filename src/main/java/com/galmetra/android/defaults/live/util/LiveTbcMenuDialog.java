/*
 * Shows a bottom menu with an optional title, a list of text items and a cancel button. Callers go
 * through Builder, whose build() passes the collected values to the private constructor. The
 * constructor inflates the menu layout and wires the title, list and cancel button before the
 * dialog is shown. onCreate then pins the window to the bottom at full screen width. Choosing a
 * row reports its text and index to the listener and dismisses, while cancel dismisses without a
 * report.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 菜单对话框，底部弹出，可选择条目
 *
 */
public class LiveTbcMenuDialog extends Dialog {

	/**
	 * 上下文环境
	 */
	private Context mContext;

	/**
	 * 菜单标题
	 */
	private String mTitle;

	/**
	 * 选项
	 */
	private String[] mItems;

	/**
	 * 对话框视图
	 */
	private View dialogView;

	/**
	 * 菜单条目点击监听器
	 */
	private ItemSelectedListener mItemSelectedListener;

	/**
	 * 构造方法
	 * 
	 * @param context 上下文环境
	 * @param title 菜单标题
	 * @param items 选项
	 * @param itemSelectedListener 菜单条目点击监听器
	 * @param styleTheme 对话框主题
	 */
	private LiveTbcMenuDialog(Context context, String title, String[] items,
			ItemSelectedListener itemSelectedListener, int styleTheme) {
		// If the builder's styleTheme was never set it is 0, and Dialog then falls back to the
		// context's default dialog theme.
		super(context, styleTheme);
		mContext = context;
		mTitle = title;
		mItems = items;
		mItemSelectedListener = itemSelectedListener;
		dialogView = LayoutInflater.from(context)
				.inflate(R.layout.app_menu_dialog, null);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		// All three steps look up children of dialogView, so they depend on the inflation just
		// above.
		setTilte(mTitle);
		initItemList(mItems, mItemSelectedListener);
		setOnCancelClick();
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialogView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DensityUtils.getScreenWidth(mContext);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}

	/**
	 * 设置菜单标题，若为空的话隐藏菜单标题控件
	 * 
	 * @param title 菜单标题
	 */
	private void setTilte(String title) {
		TextView titleTv = (TextView) dialogView
				.findViewById(R.id.app_menu_title);
		// A title that fails this check is set to GONE, so the empty title view takes up no space
		// in the layout.
		if (StringUtils.isNotEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		} else {
			titleTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置取消按钮的点击监听器
	 */
	private void setOnCancelClick() {
		Button cancelBtn = (Button) dialogView
				.findViewById(R.id.app_menu_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化选项列表
	 * 
	 * @param items 选项
	 * @param itemSelectedListener 菜单条目点击监听器
	 */
	private void initItemList(final String[] items,
			final ItemSelectedListener itemSelectedListener) {
		ListView itemListView = (ListView) dialogView
				.findViewById(R.id.app_menu_item_listview);
		// Each string is shown in the tbc_menu_dialog_list_item_title TextView of the row layout.
		// The array must be non-null, since ArrayAdapter wraps it as a list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.tbc_menu_dialog_list_item,
				R.id.tbc_menu_dialog_list_item_title, items);
		itemListView.setAdapter(adapter);
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter shows the items array in its own order, so position indexes it
				// directly. For example, tapping the second row reports items[1] and 1. The
				// listener is not null-checked.
				itemSelectedListener.itemSelected(items[position], position);
				dismiss();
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
		 * @param title 选中条目的文字
		 * @param selectedIndex 选中索引
		 */
		void itemSelected(String title,int selectedIndex);
	}

	/**
	 * 
	 * 建造者模式
	 *
	 */
	public static final class Builder {

		private Context context;

		private String title;

		private String[] items;

		private ItemSelectedListener itemSelectedListener;

		private int styleTheme;

		/**
		 * Each setter stores one value and returns this, so calls chain in any order before
		 * build().
		 */
		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Varargs accepts either separate strings or one array.
		 */
		public Builder items(String... items) {
			this.items = items;
			return this;
		}

		public Builder styleTheme(int styleTheme) {
			this.styleTheme = styleTheme;
			return this;
		}

		public Builder itemSelectedListener(
				ItemSelectedListener itemSelectedListener) {
			this.itemSelectedListener = itemSelectedListener;
			return this;
		}

		/**
		 * Any field left unset is passed as null, or as 0 for the theme. A missing context or
		 * items array fails at inflation or adapter creation inside the constructor.
		 */
		public LiveTbcMenuDialog build() {
			return new LiveTbcMenuDialog(context, title, items,
					itemSelectedListener, styleTheme);
		}
	}

}
