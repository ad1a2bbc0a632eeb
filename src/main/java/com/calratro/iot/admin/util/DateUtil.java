/*
 * Formats and parses dates with fixed patterns in the China locale, and does day arithmetic on the
 * device clock and default time zone. Each helper builds its own SimpleDateFormat, either through
 * format or as a local instance, instead of using the shared public formatters. Day lengths use
 * the fixed 24-hour constant.
 */
package com.calratro.iot.admin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
	public static final SimpleDateFormat sdf_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat sdf_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat sdf_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	public static final SimpleDateFormat sdf_MDHMS = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat sdf_Hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
	public static final SimpleDateFormat sdf_dH = new SimpleDateFormat("dd.HH", Locale.CHINA);

	/**
	 * Milliseconds in a 24-hour day, 86,400,000. It is a long so that multiplying it by an int day
	 * count is done in long arithmetic.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrDate() {
		return format("yyyy-MM-dd", new Date());
	}

	/**
	 * 指定时间(Date或毫秒数)的日期 yyyy-MM-dd，为空时返回""
	 */
	public static String getCurrDate(Object time) {
		// Any other type, including null, falls through to the empty string.
		if (time instanceof Date) {
			return format("yyyy-MM-dd", (Date) time);
		}
		if (time instanceof Number) {
			return format("yyyy-MM-dd", new Date(((Number) time).longValue()));
		}
		return "";
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * n个月之前的月份（1-12）
	 */
	public static int getPreMonth(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar rolls back across years, so in January with n = 1 the result is 12.
		c.add(Calendar.MONTH, -n);
		return c.get(Calendar.MONTH) + 1;
	}

	/**
	 * 本月第一天 yyyy-MM-dd
	 */
	public static String getMonthStartDay() {
		Calendar c = Calendar.getInstance();
		// The time of day is kept; only the day field changes before formatting.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format("yyyy-MM-dd", c.getTime());
	}

	/**
	 * 指定日期(yyyy-MM-dd)n天之前的日期
	 */
	public static String getPreDDate(String date, int n) {
		Calendar c = Calendar.getInstance();
		try {
			// If the date cannot be parsed, the calendar stays at the current time, so the result
			// then counts back from today.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(Calendar.DAY_OF_MONTH, -n);
		return format("yyyy-MM-dd", c.getTime());
	}

	/**
	 * 当前时间之前days天的毫秒数
	 */
	public static long getTimeBeforeDays(int days) {
		// Example: days = 2 gives now minus 172,800,000 ms.
		return System.currentTimeMillis() - days * DAY_MILLIS;
	}

	/**
	 * 当前时间与指定时间(毫秒)相差的天数
	 */
	public static long compareDaysDiff(Long time) {
		// Integer division truncates, so a time 36 hours ago gives 1. The Long is unboxed, so a
		// null time throws.
		return (System.currentTimeMillis() - time) / DAY_MILLIS;
	}

	/**
	 * 两个时间(yyyy-MM-dd HH:mm:ss)相差的毫秒数：time1 - time2
	 */
	public static long compareTimesDiff(String time1, String time2) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// Text in either argument that does not match the pattern throws ParseException to the
		// caller. A negative result means time1 is earlier.
		return sdf.parse(time1).getTime() - sdf.parse(time2).getTime();
	}

	/**
	 * 毫秒数转为 HH:mm
	 */
	public static String getHMbyTimeMillis(long time) {
		return format("HH:mm", new Date(time));
	}

	/**
	 * 毫秒数转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String date2time(Long time) {
		return format("yyyy-MM-dd HH:mm:ss", new Date(time));
	}

	/**
	 * 日期文本(yyyy-MM-dd)转为毫秒数，无法解析时为当前时间
	 */
	public static long dataOne1(String date) {
		try {
			// The parsed value is midnight of that day in the default time zone.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return System.currentTimeMillis();
		}
	}

	/**
	 * 指定日期所在周的周一 yyyy-MM-dd
	 */
	public static String getWeek1(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// 周一为一周的第一天
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return format("yyyy-MM-dd", c.getTime());
	}

	/**
	 * 上周一 yyyy-MM-dd
	 */
	public static String lastMonday() {
		Calendar c = Calendar.getInstance();
		// Stepping back a full week first makes getWeek1 return the Monday of the previous week.
		c.add(Calendar.DAY_OF_MONTH, -7);
		return getWeek1(c.getTime());
	}
}
