/*
 * Converts between text and Calendar using a pattern the caller gives, in the default time zone
 * and locale.
 */
package com.jallara.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constant {

	/**
	 * 按格式(如"yyyy-MM-dd HH:mm")解析时间，解析不了时抛出ParseException
	 */
	public static Calendar StringToCalendar(String pattern, String value) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat instances are not meant to be shared between threads, so each call
		// builds its own. Parsing is lenient by default, so a value such as month 13 rolls over
		// instead of failing.
		calendar.setTime(new SimpleDateFormat(pattern).parse(value));
		return calendar;
	}

	/**
	 * 按格式输出时间
	 */
	public static String CalendarToString(String pattern, Calendar calendar) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
