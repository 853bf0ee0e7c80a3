/*
 * Lays out a list of text tags as child views in rows. setTags rebuilds every child from the list;
 * each is made by createTagView and wired to report its index to the click listener. onMeasure
 * walks the children left to right, wrapping to a new row when one does not fit inside the border,
 * and marks each child under the R.id.tag view-tag key as shown or not. onLayout repeats the walk
 * with the final width, places the shown children and parks the rest at zero size. In single-line
 * mode the first child that would wrap, and every one after it, is hidden.
 */
package com.galmetra.hsx.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云：把一组文字标签从左到右排列，放不下时换行（单行模式下放不下的标签不显示）
 * <p>
 * Each tag is inflated from tcvTagResId (default R.layout.item_tag) and its text goes to the view
 * with id R.id.tag, or to the inflated view itself when that is a TextView; a plain TextView is
 * built when the layout has neither. The other attributes of R.styleable.TagCloudView set the tag
 * background, text colour and size, the outer border, the tag padding and the gaps between tags.
 */
public class TagCloudView extends ViewGroup {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#666666");

    /**
     * Copy of the last list given to setTags; children are built from it in the same order, so a
     * child's index is its tag position.
     */
    private final List<String> tags = new ArrayList<String>();
    private OnTagClickListener onTagClickListener;

    private Drawable tagBackground;
    private int textColor = DEFAULT_TEXT_COLOR;
    private float textSize;
    /**
     * Margin in pixels around the whole cloud, applied on all four sides in measuring and layout.
     */
    private int border;
    private int borderItem;
    /**
     * Gap added between rows.
     */
    private int itemBorderVertical;
    /**
     * Gap added between neighbouring tags on one row.
     */
    private int itemBorderHorizontal;
    private boolean singleLine;
    private boolean canTagClick = true;
    private int tagResId = R.layout.item_tag;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel defaults, used when no attribute set is given or an attribute is missing. dp
        // truncates, so 6dp at density 2.625 gives 15 px.
        textSize = dp(14) * 1f;
        border = dp(6);
        borderItem = dp(8);
        itemBorderVertical = dp(8);
        itemBorderHorizontal = dp(8);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, 0);
            try {
                tagBackground = a.getDrawable(R.styleable.TagCloudView_tcvBackground);
                textColor = a.getColor(R.styleable.TagCloudView_tcvTextColor, DEFAULT_TEXT_COLOR);
                textSize = a.getDimension(R.styleable.TagCloudView_tcvTextSize, textSize);
                border = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorder, border);
                borderItem = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorderItem, borderItem);
                itemBorderVertical = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, itemBorderVertical);
                itemBorderHorizontal = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, itemBorderHorizontal);
                singleLine = a.getBoolean(R.styleable.TagCloudView_tcvSingleLine, false);
                canTagClick = a.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, true);
                tagResId = a.getResourceId(R.styleable.TagCloudView_tcvTagResId, R.layout.item_tag);
            } finally {
                a.recycle();
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置标签；null 或空列表清空所有标签
     */
    public void setTags(List<String> tagList) {
        // Old children are removed before new ones are made, so a second call replaces the tags
        // rather than appending. Duplicate strings become separate tags.
        tags.clear();
        removeAllViews();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        for (int i = 0; i < tags.size(); i++) {
            // The index is captured for each tag, so the listener receives the position in the
            // list. With canTagClick false no click listener is set.
            final int position = i;
            View tagView = createTagView(tags.get(i));
            if (canTagClick) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
            addView(tagView);
        }
        requestLayout();
        invalidate();
    }

    private View createTagView(String text) {
        View tagView = null;
        TextView textView = null;
        try {
            // Inflated with this view as parent but not attached, so the layout's own layout
            // params are kept. A failing inflate falls back to the built TextView.
            tagView = LayoutInflater.from(getContext()).inflate(tagResId, this, false);
        } catch (RuntimeException e) {
            tagView = null;
        }
        if (tagView != null) {
            View found = tagView.findViewById(R.id.tag);
            if (found instanceof TextView) {
                textView = (TextView) found;
            } else if (tagView instanceof TextView) {
                textView = (TextView) tagView;
            }
        }
        // Only this fallback TextView gets textColor, textSize and the borderItem padding;
        // inflated layouts keep their own styling.
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setPadding(borderItem, borderItem / 2, borderItem, borderItem / 2);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tagView = textView;
        }
        if (tagBackground != null && tagBackground.getConstantState() != null) {
            // Each tag gets its own mutated copy of the drawable, made from its constant state, so
            // a change on one tag does not show on the others. A drawable without a constant state
            // is not applied.
            tagView.setBackground(tagBackground.getConstantState().newDrawable().mutate());
        }
        textView.setText(text);
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        // Children may be at most the width inside the border; their height is unconstrained.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth - 2 * border), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = border;
        int y = border;
        int lineHeight = 0;
        int usedWidth = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The first tag of a row is placed even when it is too wide, so no row is ever empty.
            boolean first = x == border;
            // Example: with maxWidth 300 and border 6, a 100 px child at x 200 gives 200 + 100 + 6
            // = 306 > 300. It starts a new row at x = 6, or in single-line mode it and all later
            // children are hidden.
            if (!first && x + cw + border > maxWidth) {
                if (singleLine) {
                    full = true;
                }
                if (!full) {
                    x = border;
                    y += lineHeight + itemBorderVertical;
                    lineHeight = 0;
                }
            }
            if (full) {
                child.setTag(R.id.tag, Boolean.FALSE);
                continue;
            }
            child.setTag(R.id.tag, Boolean.TRUE);
            lineHeight = Math.max(lineHeight, ch);
            // The widest row end, including the right border, becomes the wrap-content width.
            usedWidth = Math.max(usedWidth, x + cw + border);
            x += cw + itemBorderHorizontal;
        }
        // Height is the last row's bottom plus the bottom border, or 0 when there are no children
        // at all.
        int contentHeight = getChildCount() == 0 ? 0 : y + lineHeight + border;
        // EXACTLY takes the given width, AT_MOST takes the used width capped by it, and
        // UNSPECIFIED takes the used width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : (widthMode == MeasureSpec.AT_MOST ? Math.min(usedWidth, widthSize) : usedWidth);
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onMeasure stores no positions, so the same wrap rule runs again here against the
        // laid-out width.
        int maxWidth = r - l;
        int x = border;
        int y = border;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (Boolean.FALSE.equals(child.getTag(R.id.tag))) {
                // Left out by onMeasure in single-line mode.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x != border && x + cw + border > maxWidth) {
                x = border;
                y += lineHeight + itemBorderVertical;
                lineHeight = 0;
            }
            // Children keep their measured size and are top-aligned in their row; the tallest one
            // sets where the next row starts.
            child.layout(x, y, x + cw, y + ch);
            lineHeight = Math.max(lineHeight, ch);
            x += cw + itemBorderHorizontal;
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 标签点击监听
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
