/*
 * Formats and parses dates with a new SimpleDateFormat on each call in the default locale, and
 * renders a relative age in Chinese. formatDate is the hub: the Long overload, dateToString,
 * longToString and getCurrentDate all go through it, and a null date gives an empty string.
 */
package com.galmetra.android.mc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 *      日期格式化工具
 * </p>
 * Patterns are SimpleDateFormat patterns in the device's default time zone.
 */
public class DateUtil {

	/** 默认日期格式 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Millisecond units for the age thresholds in formatDateSpace.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private DateUtil() {
	}

	/**
	 * 格式化日期；date 为 null 时返回空串
	 */
	public static String formatDate(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new formatter each time avoids sharing a SimpleDateFormat between threads, since that
		// class is not thread-safe.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 格式化毫秒时间；time 为 null 时返回空串
	 */
	public static String formatDate(Long time, String format) {
		if (time == null) {
			return "";
		}
		return formatDate(new Date(time), format);
	}

	/**
	 * 距现在的时间间隔：刚刚、N分钟前、N小时前、N天前，超过7天或在将来时显示 yyyy-MM-dd HH:mm
	 */
	public static String formatDateSpace(Date date) {
		if (date == null) {
			return "";
		}
		// Example: a date 90 minutes ago gives a span of 5,400,000 ms. That is under DAY, so
		// 5,400,000 / HOUR = 1 and the text is "1小时前". A date in the future gives a negative span
		// and the full date instead.
		long span = System.currentTimeMillis() - date.getTime();
		if (span < 0 || span >= 7 * DAY) {
			return formatDate(date, "yyyy-MM-dd HH:mm");
		}
		if (span < MINUTE) {
			return "刚刚";
		}
		if (span < HOUR) {
			return (span / MINUTE) + "分钟前";
		}
		if (span < DAY) {
			return (span / HOUR) + "小时前";
		}
		return (span / DAY) + "天前";
	}

	/**
	 * A null date throws NullPointerException here, unlike the formatting methods.
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	public static String dateToString(Date date, String format) {
		return formatDate(date, format);
	}

	/**
	 * 字符串转日期
	 */
	public static Date stringToDate(String str, String format) throws ParseException {
		return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
	}

	/**
	 * 毫秒时间按格式转为字符串（先按格式取整再输出，例如格式只到分钟时秒被舍去）
	 */
	public static String longToString(long time, String format) throws ParseException {
		String text = formatDate(new Date(time), format);
		Date date = stringToDate(text, format);
		return dateToString(date, format);
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return getCurrentDate(DEFAULT_DATE_FORMAT);
	}

	public static String getCurrentDate(String format) {
		return formatDate(new Date(), format);
	}
}
