package com.galmetra.android.defaults.app.business.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Read-only star bar (small stars) showing a score: five stars unless {@link #setStarNum(int)}
 * says otherwise; {@link #setRating(float)} fills them, in steps of a tenth of a star.
 */
public class TbcRatingBar extends RatingBar {

	private static final int DEFAULT_STAR_NUM = 5;

	public TbcRatingBar(Context context) {
		this(context, null);
	}

	public TbcRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
		setIsIndicator(true);
		setNumStars(DEFAULT_STAR_NUM);
		setStepSize(0.1f);
	}

	/**
	 * 设置星星总数
	 */
	public void setStarNum(int starNum) {
		// Zero or a negative count is ignored, and the current count stays.
		if (starNum <= 0) {
			return;
		}
		setNumStars(starNum);
		// The max is kept at ten progress units per star to match the 0.1 step. For example, 5
		// stars give max 50, and rating 3.7 gives progress 37.
		setMax(starNum * 10);
	}
}
