/*
 * Builds the whole dialog in code, with no layout file. Builder collects texts either as strings
 * or as resource ids, build() turns the ids into strings, and the private constructor lays out the
 * views and then sizes the window. Window settings come after setContentView, so the 80% width and
 * the dim choice apply to the installed content. The listener receives the dialog itself, so a
 * listener that wants the dialog closed must call dismiss on it.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: an optional title, an optional message and a row of buttons. A tap on
 * a button reports its text and index to the {@link BtnSelectListener}, which decides whether to
 * dismiss; without a listener the dialog just closes. Built with {@link Builder}.
 */
public class TbcDialog extends Dialog {

	/**
	 * Fixed colours for the title, the message, the button text and the divider lines.
	 */
	private static final int COLOR_TITLE = Color.parseColor("#333333");
	private static final int COLOR_CONTENT = Color.parseColor("#666666");
	private static final int COLOR_BUTTON = Color.parseColor("#2A8CE6");
	private static final int COLOR_DIVIDER = Color.parseColor("#E0E0E0");

	/**
	 * 按钮点击回调
	 */
	public interface BtnSelectListener {
		/**
		 * @param btnText  按钮文字
		 * @param position 按钮序号，从0开始
		 * @param dialog   当前对话框
		 */
		void itemSelected(String btnText, int position, Dialog dialog);
	}

	private TbcDialog(Builder builder) {
		super(builder.context);
		// Must come before setContentView; dropping the window title leaves only the built view on
		// screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView(builder));

		Window window = getWindow();
		if (window != null) {
			// A transparent window background lets the rounded white drawable of the content be
			// the visible shape.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = window.getAttributes();
			// Width is 80% of the screen width, truncated: a 1080-pixel-wide screen gives 864.
			params.width = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.8f);
			window.setAttributes(params);
			if (builder.shadow) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setDimAmount(0.5f);
			} else {
				// Without shadow the dim flag is cleared, so the screen behind keeps its full
				// brightness.
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		}
	}

	private View createContentView(Builder builder) {
		final Context context = builder.context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		// Corners of 8dp; at density 2.0 this is 16 pixels.
		background.setCornerRadius(dp(context, 8));
		root.setBackgroundDrawable(background);

		int padding = dp(context, 20);
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding(padding, padding, padding, padding);
		textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(textLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Title and message are each skipped when empty, so a dialog can show buttons only.
		if (!TextUtils.isEmpty(builder.title)) {
			TextView titleView = new TextView(context);
			titleView.setText(builder.title);
			titleView.setTextColor(COLOR_TITLE);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setGravity(Gravity.CENTER);
			textLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (!TextUtils.isEmpty(builder.content)) {
			TextView contentView = new TextView(context);
			contentView.setText(builder.content);
			contentView.setTextColor(COLOR_CONTENT);
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// A message on its own is centred; under a title it starts at the leading edge and
			// gets a 12dp gap above it.
			contentView.setGravity(TextUtils.isEmpty(builder.title) ? Gravity.CENTER : Gravity.START);
			contentView.setMaxLines(12);
			// Messages longer than 12 lines scroll inside the view through the
			// ScrollingMovementMethod.
			contentView.setMovementMethod(new ScrollingMovementMethod());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (!TextUtils.isEmpty(builder.title)) {
				params.topMargin = dp(context, 12);
			}
			textLayout.addView(contentView, params);
		}

		String[] buttons = builder.btnList;
		// With no buttons, neither the divider nor the button row is added, and the dialog then
		// has no button that closes it.
		if (buttons != null && buttons.length > 0) {
			View divider = new View(context);
			divider.setBackgroundColor(COLOR_DIVIDER);
			root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttonRow = new LinearLayout(context);
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					dp(context, 48)));
			final BtnSelectListener listener = builder.btnSelectListener;
			for (int i = 0; i < buttons.length; i++) {
				// A 1-pixel vertical line goes before each button but the first, so three buttons
				// get two lines.
				if (i > 0) {
					View line = new View(context);
					line.setBackgroundColor(COLOR_DIVIDER);
					buttonRow.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				final String text = buttons[i];
				// Text and index are captured per iteration so each click reports its own button.
				final int position = i;
				TextView button = new TextView(context);
				button.setText(text);
				button.setGravity(Gravity.CENTER);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				button.setTextColor(COLOR_BUTTON);
				button.setClickable(true);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.itemSelected(text, position, TbcDialog.this);
						} else {
							dismiss();
						}
					}
				});
				// Zero width with weight 1 gives every button an equal share of the row.
				buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		}
		return root;
	}

	private static int dp(Context context, int value) {
		// Converts dp to pixels with the context's display metrics, dropping any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Builder of {@link TbcDialog}; texts may be given as strings or string resource ids.
	 */
	public static class Builder {
		/**
		 * Required; build throws if it was never set.
		 */
		private Context context;
		private String title;
		private String content;
		private String[] btnList;
		private BtnSelectListener btnSelectListener;
		private boolean shadow;
		/**
		 * A non-zero id is resolved in build and replaces whatever string is set then.
		 */
		private int titleRes;
		private int contentRes;
		private int[] btnResList;

		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			// Clears the id so the string set last wins; each string and id setter pair below
			// clears the other in the same way.
			this.titleRes = 0;
			return this;
		}

		public Builder setTitle(int titleRes) {
			this.titleRes = titleRes;
			this.title = null;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			this.contentRes = 0;
			return this;
		}

		public Builder setContent(int contentRes) {
			this.contentRes = contentRes;
			this.content = null;
			return this;
		}

		public Builder setBtnList(String... btnList) {
			this.btnList = btnList;
			this.btnResList = null;
			return this;
		}

		public Builder setBtnList(int... btnResList) {
			this.btnResList = btnResList;
			this.btnList = null;
			return this;
		}

		public Builder setBtnSelectListener(BtnSelectListener btnSelectListener) {
			this.btnSelectListener = btnSelectListener;
			return this;
		}

		/**
		 * 是否显示背景阴影（对话框后面的界面变暗）
		 */
		public Builder setShadow(boolean shadow) {
			this.shadow = shadow;
			return this;
		}

		public TbcDialog build() {
			if (context == null) {
				throw new IllegalStateException("TbcDialog.Builder: context(context) was not called");
			}
			// Resource ids are resolved here, with the context given to the builder.
			if (titleRes != 0) {
				title = context.getString(titleRes);
			}
			if (contentRes != 0) {
				content = context.getString(contentRes);
			}
			if (btnResList != null) {
				// Ids are resolved in order, so the index reported to the listener matches the
				// position in the given ids.
				btnList = new String[btnResList.length];
				for (int i = 0; i < btnResList.length; i++) {
					btnList[i] = context.getString(btnResList[i]);
				}
			}
			return new TbcDialog(this);
		}
	}
}
