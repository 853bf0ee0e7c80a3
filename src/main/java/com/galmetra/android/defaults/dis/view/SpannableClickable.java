package com.galmetra.android.defaults.dis.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段：用指定颜色显示，不带下划线. 默认点击不做任何事，需要时重写 onClick.
 */
public class SpannableClickable extends ClickableSpan implements View.OnClickListener {

    /** 文字颜色 */
    private int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
