package com.galmetra.android.defaults.app.business.comp;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * TextView whose {@link #setUrlText(CharSequence)} turns every web address in the text into a
 * link that opens in the browser, while the rest of the text keeps its normal look.
 */
public class HttpTextView extends TextView {

	public HttpTextView(Context context) {
		super(context);
	}

	public HttpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置文本，其中的网址可点击
	 */
	public void setUrlText(CharSequence text) {
		if (text == null) {
			setText(null);
			return;
		}
		// The spans use indices from a matcher over the same text, so the ranges line up.
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Patterns.WEB_URL.matcher(text);
		boolean hasLink = false;
		while (matcher.find()) {
			String url = matcher.group();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			spannable.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hasLink = true;
		}
		setText(spannable);
		// Text without links keeps the view's existing movement method.
		if (hasLink) {
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
