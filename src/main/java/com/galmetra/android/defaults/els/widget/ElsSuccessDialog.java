/*
 * Shows a dialog that reports a result and that a touch outside it doesn't close. The constructor
 * rounds the score, credit and coin amounts to two decimals when they carry more digits. initView
 * then builds one styled line in which each number is red. The score is always shown, while the
 * credit and coin parts are added only when their amount is above zero, each after a "、"
 * separator.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ElsSuccessDialog extends Dialog{
	
	private Context mContext;
	public TextView disContentI;
	public TextView deleteTv;
	public ImageView canDialog;
	private double score;   //成绩
	/**
	 * Stays 0.0 when the constructor receives null, which keeps the credit part out of the text in
	 * initView.
	 */
	private double transAmount;//学分
	private double coinAmount;//课币
	private String disCancel;
	
	/**
	 * transAmount and coinAmount may be null, but score is a primitive. A positive value is
	 * rounded only when its Double.toString form has more than two digits after the point. For
	 * example, 2.5 is kept as it is.
	 */
	public ElsSuccessDialog(Context context,double score,Double transAmount,Double coinAmount,String disCancel) {
		super(context,R.style.comment_dialog);
		this.mContext = context;
		this.disCancel = disCancel;
		if(coinAmount!=null){
			if(coinAmount > 0) {
				String valueStr = coinAmount + "";
				String[] strs = valueStr.split("\\.");
				int decimal = strs[1].length();
				if (decimal > 2)
				{
					// Locale.US symbols force '.' as the decimal separator, so parseDouble can
					// read the result back on any device locale. For example, 3.14159 formats as
					// "3.14 ", and parseDouble ignores the trailing space, giving 3.14.
					NumberFormat formatter = new DecimalFormat("0.00 ", new DecimalFormatSymbols(Locale.US));
					String s = formatter.format(coinAmount);
					coinAmount = Double.parseDouble(s);
				}
			}
			this.coinAmount = coinAmount;
		}
		if(transAmount!=null){
			if(transAmount > 0) {
				String valueStr = transAmount + "";
				String[] strs = valueStr.split("\\.");
				int decimal = strs[1].length();
				if (decimal > 2)
				{
					NumberFormat formatter = new DecimalFormat("0.00 ", new DecimalFormatSymbols(Locale.US));
					String s = formatter.format(transAmount);
					transAmount = Double.parseDouble(s);
				}
			}
			this.transAmount = transAmount;
		}
		if(score > 0) {
			String valueStr = score + "";
			String[] strs = valueStr.split("\\.");
			int decimal = strs[1].length();
			if (decimal > 2)
			{
				NumberFormat formatter = new DecimalFormat("0.00 ", new DecimalFormatSymbols(Locale.US));
				String s = formatter.format(score);
				score = Double.parseDouble(s);
			}
		}
		this.score = score;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.els_success_dialog);
		initView();
		setCanceledOnTouchOutside(false);
	}
	private void initView() {
		disContentI = (TextView) findViewById(R.id.dis_content_content);
		deleteTv = (TextView) findViewById(R.id.dis_content_del);
		deleteTv.setText(disCancel);
		SpannableStringBuilder text = new SpannableStringBuilder();
		// The score text is put into the get_score string, and its first occurrence in the result,
		// found with indexOf, bounds the red span.
		SpannableString s = new SpannableString(ResourcesUtils.getString(R.string.get_score,ElsNativeUtil.getScore(String.valueOf(score))));
		s.setSpan(new ForegroundColorSpan(0xffff0000), s.toString().indexOf(ElsNativeUtil.getScore(String.valueOf(score))), s.toString().indexOf(ElsNativeUtil.getScore(String.valueOf(score)))+ElsNativeUtil.getScore(String.valueOf(score)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(s);
		// Comparing with zero also covers a null constructor argument, because that field then
		// keeps its 0.0 default.
		if(transAmount>0) {
			text.append("、");
			SpannableString str = new SpannableString(ElsNativeUtil.getScore(String.valueOf(transAmount)));
			str.setSpan(new ForegroundColorSpan(0xffff0000), 0, ElsNativeUtil.getScore(String.valueOf(transAmount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(str);
			text.append(ResourcesUtils.getString(R.string.me_my_card_integrate));
		}
		if(coinAmount>0) {
			text.append("、");
			SpannableString sc = new SpannableString(ElsNativeUtil.getScore(String.valueOf(coinAmount)));
			sc.setSpan(new ForegroundColorSpan(0xffff0000), 0, ElsNativeUtil.getScore(String.valueOf(coinAmount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(sc);
			text.append(ResourcesUtils.getString(R.string.dis_reward_dialog_coin));
		}

		disContentI.setText(text);
	}
}
