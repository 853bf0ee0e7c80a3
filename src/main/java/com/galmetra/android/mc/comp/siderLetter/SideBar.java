/*
 * Draws the LETTERS index as a vertical strip split into equal slots, and turns touches into
 * letter picks. onDraw and dispatchTouchEvent use the same slot arithmetic over the height inside
 * the padding. They are linked by the choose index: a touch sets it and redraws, drawing colours
 * that slot, and lifting or cancelling the touch clears it. The letter size comes from init (12sp)
 * or setTextSize and is capped to the slot height when drawn.
 */
package com.galmetra.android.mc.comp.siderLetter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 *      通讯录右侧的字母索引条
 * </p>
 * Draws A to Z and "#" top to bottom; touching or sliding over a letter reports it to the
 * OnTouchingLetterChangedListener (each letter once while the finger stays on it).
 */
public class SideBar extends View {

	/** 索引字母 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母下标，-1表示没有 */
	private int choose = -1;
	private final Paint paint = new Paint();
	/**
	 * Wanted letter size in pixels; onDraw shrinks it to the slot height when the strip is too
	 * short for it.
	 */
	private float textSize;
	private int textColor = Color.parseColor("#666666");
	private int chooseTextColor = Color.parseColor("#3399FF");

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 设置字母的文字大小（像素）
	 */
	public void setTextSize(float textSizePx) {
		this.textSize = textSizePx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		if (height <= 0) {
			return;
		}
		// Each of the 27 letters gets an equal slot. For example, 540 px of content height gives
		// 20 px per slot, so a 36 px text size is drawn at 20 px.
		float singleHeight = (float) height / LETTERS.length;
		paint.setTextSize(Math.min(textSize, singleHeight));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? chooseTextColor : textColor);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the slot centre minus half of (descent + ascent). Since ascent
			// is negative, this centres the glyph box vertically.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Maps the touch Y inside the padding to a slot. With 540 px, a Y of 105 below the top
		// padding gives 105/540*27 = 5.25, so index 5 ("F"). The int cast truncates toward zero,
		// so a touch less than one slot above the strip still maps to 0.
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				break;
			default:
				// Only a change of slot is reported, so sliding within one letter fires the
				// listener once. Indexes outside the strip are dropped without clearing the
				// current choice.
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				break;
		}
		// Consuming every event keeps the whole gesture coming to this view, including the UP that
		// clears the highlight.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 字母变化监听
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
