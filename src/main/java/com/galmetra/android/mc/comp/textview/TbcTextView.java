/*
 * A TextView that dims to 60% opacity while pressed and returns to full opacity on release or
 * cancel, but only while it is clickable and enabled. TextView then handles the touch as usual, so
 * clicks still fire.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p>
 *      可点击的文字：有点击监听时，按下变暗，松开后恢复
 * </p>
 */
public class TbcTextView extends TextView {

	private static final float PRESSED_ALPHA = 0.6f;

	public TbcTextView(Context context) {
		super(context);
	}

	public TbcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TbcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isClickable() && isEnabled()) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setAlpha(PRESSED_ALPHA);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setAlpha(1f);
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}
}
