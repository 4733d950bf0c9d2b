package com.alnero.pcuser.main.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 处理文字
 */
public class StringTextUtils {
	/**
	 * 设置字符串格式
	 */
	public static SpannableString formatTextString(String text) {
		// The gray color, 12dp size and normal style are applied over the whole text.
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
				0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 字体颜色
		spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, spanText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 字体大小
		StyleSpan span = new StyleSpan(Typeface.NORMAL);// 字体格式
		spanText.setSpan(span, 0, spanText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;
	}
	
	public static SpannableString formatTextStringForDialog(String text,int color,int textSize) {
		SpannableString spanText = new SpannableString(text);
		// color is used directly as a color value, so it must be a resolved ARGB int, not a
		// resource id. textSize is in dp.
		spanText.setSpan(new ForegroundColorSpan(color),
				0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 字体颜色
		spanText.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spanText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 字体大小
		StyleSpan span = new StyleSpan(Typeface.NORMAL);// 字体格式
		spanText.setSpan(span, 0, spanText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;
	}
}
