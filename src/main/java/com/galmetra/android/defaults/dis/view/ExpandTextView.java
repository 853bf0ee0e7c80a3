/*
 * Vertical layout pairing a content text with a toggle label that either clips the text to a line
 * limit or shows all of it. The limit is read from a styled attribute (default 3) only by the XML
 * constructors; the one-argument constructor leaves it at 0, which turns clipping off. setText
 * measures the laid-out lines once in a pre-draw callback and shows the toggle only when the text
 * exceeds the limit, applying the current isExpand state; clicking the toggle flips that state and
 * reports it to an optional listener.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.HttpTextView;

public class ExpandTextView extends LinearLayout {
    public static final int DEFAULT_MAX_LINES = 3; // 默认行数，小于行数的话按全文示
    public boolean isExpand = false; // 展开按钮状态
    private HttpTextView contentText;
    private HttpTextView textPlus;
    private int showLines; // 显示行数
    private ExpandStatusListener expandStatusListener;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    public ExpandTextView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.dis_expand_text_view, this);
        contentText = (HttpTextView) findViewById(R.id.contentText);
        textPlus = (HttpTextView) findViewById(R.id.textPlus);
        // Skipped when the limit is 0, so text in a view built by the one-argument constructor is
        // never clipped.
        if (showLines > 0) {
            contentText.setMaxLines(showLines);
        }
        textPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text serves as the state: 全文 means currently clipped, so a click
                // expands; any other label clips back to showLines.
                String textStr = textPlus.getText().toString().trim();
                if ("全文".equals(textStr)) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setText("收起");
                    setExpand(true);
                } else {
                    contentText.setMaxLines(showLines);
                    textPlus.setText("全文");
                    setExpand(false);
                }
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand());
                }
            }
        });
    }

    private void initAttrs(AttributeSet attrs) {
        // Reads attribute index 0 of the ExpandTextView styleable; recycle in finally releases the
        // array even if reading throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
        try {
            showLines = typedArray.getInt(0, DEFAULT_MAX_LINES);
        } finally {
            typedArray.recycle();
        }
    }

    public void setText(CharSequence content) {
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so each registration fires only once; every setText call adds a
                // fresh listener.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = contentText.getLineCount();
                // Line counts exist only after layout, hence the pre-draw timing; with a limit of
                // 3, a text of 5 lines gets the toggle, while one of 2 lines hides it.
                if (showLines > 0 && lineCount > showLines) {
                    if (isExpand) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        textPlus.setText("收起");
                    } else {
                        contentText.setMaxLines(showLines);
                        textPlus.setText("全文");
                    }
                    textPlus.setVisibility(View.VISIBLE);
                } else {
                    textPlus.setVisibility(View.GONE);
                }
                return true;
            }
        });
        contentText.setUrlText(content);
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public boolean isExpand() {
        return isExpand;
    }
}
