package com.galmetra.android.defaults.app.business.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Non-scrolling GridView (as tall as all its rows, for use inside a list item) that draws thin
 * lines between its cells: one under every row but the last and one right of every column but the
 * last.
 */
public class LineGridView extends GridView {

	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		initPaint();
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		linePaint.setStyle(Paint.Style.STROKE);
		// A stroke width of 1 is one pixel, whatever the density.
		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.parseColor("#E5E5E5"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The two top bits of a MeasureSpec hold the mode, so the size must fit in 30 bits.
		// AT_MOST with this near-limit size lets the grid take the full height of all its rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		int columns = getNumColumns();
		// A non-positive column count is treated as one column, avoiding a division by zero below.
		if (columns <= 0) {
			columns = 1;
		}
		// Rounds up: 7 cells in 3 columns give 3 rows, and cell 6 alone gets no bottom line.
		int rows = (childCount + columns - 1) / columns;
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			int row = i / columns;
			int column = i % columns;
			// The last column gets no right-hand line, and the last row gets no line below it.
			if (column < columns - 1) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (row < rows - 1) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
