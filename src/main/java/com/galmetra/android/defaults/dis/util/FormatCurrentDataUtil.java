/*
 * Turns a millisecond epoch timestamp into display text relative to the current clock, using fixed
 * unit lengths. getDateDiff always phrases the gap as an "ago" count, while getDate switches to an
 * absolute date once the gap reaches a day.
 */
package com.galmetra.android.defaults.dis.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatCurrentDataUtil {

  private static long minute = 60 * 1000;// 1分钟

  private static long hour = 60 * minute;// 1小时

  private static long day = 24 * hour;// 1天
  
  private static long halfamonth = day * 15;// 半个月
  
  /**
   * A month is a flat 30 days, so month counts drift from calendar months.
   */
  private static long month = day * 30;// 1个月

  /**
   * Picks the coarsest unit whose whole count is at least one, checking months, weeks, days,
   * hours, then minutes, with singular and plural strings. A 10-day gap gives monthC 0 and weekC
   * 1, so the week-ago text with 1 is returned; a future timestamp makes every count non-positive
   * and yields the just-now text.
   */
  public static String getDateDiff(long dateTimeStamp) {
    String result = "";
    long now = new Date().getTime();
    // 求差值
    long diffValue = now - dateTimeStamp;
    // 月
    long monthC = diffValue / month;
    // 周
    long weekC = diffValue / (7 * day);
    // 天
    long dayC = diffValue / day;
    // 小时
    long hourC = diffValue / hour;
    // 分钟
    long minC = diffValue / minute;

    if (monthC >= 1) {
      if (monthC == 1) {
        result = Integer.parseInt(monthC + "") + MainApplication.getContext().getString(R.string.time_month_ago);
      } else {
        result = Integer.parseInt(monthC + "") + MainApplication.getContext().getString(R.string.time_months_ago);
      }
    } else if (weekC >= 1) {
      if (weekC == 1) {
        result = Integer.parseInt(weekC + "") + MainApplication.getContext().getString(R.string.time_week_ago);
      } else {
        result = Integer.parseInt(weekC + "") + MainApplication.getContext().getString(R.string.time_weeks_ago);
      }
    } else if (dayC >= 1) {
      if (dayC == 1) {
        result = Integer.parseInt(dayC + "") + MainApplication.getContext().getString(R.string.time_day_ago);
      } else {
        result = Integer.parseInt(dayC + "") + MainApplication.getContext().getString(R.string.time_days_ago);
      }
    } else if (hourC >= 1) {
      if (hourC == 1) {
        result = Integer.parseInt(hourC + "") + MainApplication.getContext().getString(R.string.time_hour_ago);
      } else {
        result = Integer.parseInt(hourC + "") + MainApplication.getContext().getString(R.string.time_hours_ago);
      }
    } else if (minC >= 1) {
      if (minC == 1) {
        result = Integer.parseInt(minC + "") + MainApplication.getContext().getString(R.string.time_minute_ago);
      } else {
        result = Integer.parseInt(minC + "") + MainApplication.getContext().getString(R.string.time_minutes_ago);
      }
    } else {
      result = MainApplication.getContext().getString(R.string.time_just_now);
    }
    return result;
  }
  
  public static String getDate(long dateTimeStamp) {
    String result = "";
    long now = new Date().getTime();
    // 求差值
    long diffValue = now - dateTimeStamp;
    // 月
    long monthC = diffValue / month;
    // 周
    long weekC = diffValue / (7 * day);
    // 天
    long dayC = diffValue / day;
    // 小时
    long hourC = diffValue / hour;
    // 分钟
    long minC = diffValue / minute;

    // Gaps of a day or more show a date; monthC above 11 means at least 360 days, so a 400-day gap
    // (monthC 13) includes the year. SimpleDateFormat uses the default locale and time zone.
    if (dayC >= 1) {
      if (monthC > 11) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        result = sdf.format(dateTimeStamp);
      } else {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        result = sdf.format(dateTimeStamp);
      }
    } else if (hourC >= 1) {
      // Under a day, the count is passed as a format argument to the hours or minutes template.
      result = ResourcesUtils.getString(R.string.hours_later, hourC + "");
    } else if (minC >= 1) {
      result = ResourcesUtils.getString(R.string.minus_later, minC + "");
    } else {
      result = ResourcesUtils.getString(R.string.just_soon);
    }
    return result;
  }
  
}
