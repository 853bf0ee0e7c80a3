/*
 * Builder gathers the context, optional title, item texts and listener; build() checks the
 * context, and the private constructor turns them into views through createContentView, createRow
 * and roundedWhite, then docks the window at the bottom at full width. The sheet is two white
 * rounded cards: the title and items with one-pixel dividers between rows, and a separate cancel
 * card below. An item tap dismisses the dialog and then calls the listener, while the cancel row
 * calls cancel(), so only the cancel path reaches an OnCancelListener.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom menu: an optional title, one row per item and a cancel row, sliding up from the bottom
 * of the screen. A tap on an item closes the menu and reports the item's text and index to the
 * {@link ItemSelectedListener}. Built with {@link Builder}.
 */
public class TbcMenuDialog extends Dialog {

	private static final int COLOR_TITLE = Color.parseColor("#999999");
	private static final int COLOR_ITEM = Color.parseColor("#333333");
	private static final int COLOR_DIVIDER = Color.parseColor("#E0E0E0");

	/**
	 * 菜单项点击回调
	 */
	public interface ItemSelectedListener {
		/**
		 * @param itemTitle 菜单项文字
		 * @param position  菜单项序号，从0开始
		 */
		void itemSelected(String itemTitle, int position);
	}

	private TbcMenuDialog(Builder builder) {
		super(builder.context);
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(createContentView(builder));

		Window window = getWindow();
		if (window != null) {
			// A transparent window background leaves only the white cards visible, with the root
			// padding showing as gaps around them.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			// MATCH_PARENT width makes the cards span the screen, less the 10dp side padding of
			// the root.
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
	}

	private View createContentView(Builder builder) {
		Context context = builder.context;
		int margin = dp(context, 10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(margin, 0, margin, margin);

		LinearLayout itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundDrawable(roundedWhite(context));
		root.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Tracks whether the card holds a row yet, so dividers only go between rows: a title and
		// two items give title, divider, item, divider, item; no title and two items give item,
		// divider, item.
		boolean first = true;
		if (!TextUtils.isEmpty(builder.title)) {
			TextView titleView = createRow(context, builder.title, COLOR_TITLE, 13);
			itemsLayout.addView(titleView);
			first = false;
		}
		String[] items = builder.items;
		if (items != null) {
			final ItemSelectedListener listener = builder.itemSelectedListener;
			for (int i = 0; i < items.length; i++) {
				if (!first) {
					View divider = new View(context);
					divider.setBackgroundColor(COLOR_DIVIDER);
					itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
				first = false;
				final String item = items[i];
				// These are final copies for the click listener; position counts items only, so
				// the first item is 0 even under a title.
				final int position = i;
				TextView itemView = createRow(context, item, COLOR_ITEM, 17);
				itemView.setClickable(true);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing rather than cancelling keeps a selection from firing an
						// OnCancelListener; with a null listener the tap still closes the menu.
						dismiss();
						if (listener != null) {
							listener.itemSelected(item, position);
						}
					}
				});
				itemsLayout.addView(itemView);
			}
		}

		TextView cancelView = createRow(context, "取消", COLOR_ITEM, 17);
		cancelView.setBackgroundDrawable(roundedWhite(context));
		cancelView.setClickable(true);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin opens the 10dp gap between the items card and the cancel card.
		cancelParams.topMargin = margin;
		root.addView(cancelView, cancelParams);
		return root;
	}

	private static TextView createRow(Context context, String text, int color, int textSizeSp) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(dp(context, 50));
		row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static GradientDrawable roundedWhite(Context context) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(context, 8));
		return background;
	}

	/**
	 * Converts dp to pixels for the screen density and truncates: at density 2.75, 10dp is 27.5
	 * and becomes 27.
	 */
	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Builder of {@link TbcMenuDialog}.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String[] items;
		private ItemSelectedListener itemSelectedListener;

		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * 菜单标题，null 时不显示
		 */
		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder items(String... items) {
			this.items = items;
			return this;
		}

		public Builder itemSelectedListener(ItemSelectedListener itemSelectedListener) {
			this.itemSelectedListener = itemSelectedListener;
			return this;
		}

		public TbcMenuDialog build() {
			// Only the context is required; title, items and listener may stay null, and with none
			// of them set the menu shows just the cancel row.
			if (context == null) {
				throw new IllegalStateException("TbcMenuDialog.Builder: context(context) was not called");
			}
			return new TbcMenuDialog(this);
		}
	}
}
