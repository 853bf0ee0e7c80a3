package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * <p>
 *      图片按钮：按下时变暗，松开后恢复
 * </p>
 */
public class TbcImgButton extends ImageButton {

	private static final float PRESSED_ALPHA = 0.6f;

	public TbcImgButton(Context context) {
		super(context);
	}

	public TbcImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TbcImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isEnabled()) {
					setAlpha(PRESSED_ALPHA);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setAlpha(1f);
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
}
