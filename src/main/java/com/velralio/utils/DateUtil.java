/*
 * Provides date helpers: comparing and diffing calendar dates, formatting as yyyy-MM-dd, weekday
 * and today/tomorrow labels, and fixed tables of holidays and adjusted workdays. getNow,
 * toCalendar, parseCalendar and getWeekdayLabel build their calendars with
 * CalendarUtils.getBeijingCalendar, while getDateDiff uses the default Calendar. toCalendar turns
 * a string into a calendar by trying a year/month/day character pattern, then DATE_PATTERNS in
 * order, then epoch milliseconds, and both holiday tables are built through it. Only getNow
 * applies the shared timeOffset, and only when useTimeOffset is set.
 */
package com.velralio.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtil {

	/**
	 * parseCalendarWithFormats tries these in this order, and the first pattern that parses wins.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMdd" };

	/**
	 * Compares only year, month and day-of-month, each read in its own calendar's time zone, so
	 * the time of day is ignored. Returns 1, -1 or 0 in the manner of compareTo.
	 */
	public static int compareCalendarDates(Calendar fromDate, Calendar toDate) {
		if (fromDate.get(Calendar.YEAR) > toDate.get(Calendar.YEAR)) {
			return 1;
		} else if (fromDate.get(Calendar.YEAR) < toDate.get(Calendar.YEAR)) {
			return -1;
		}

		if (fromDate.get(Calendar.MONTH) > toDate.get(Calendar.MONTH)) {
			return 1;
		} else if (fromDate.get(Calendar.MONTH) < toDate.get(Calendar.MONTH)) {
			return -1;
		}

		if (fromDate.get(Calendar.DAY_OF_MONTH) > toDate
				.get(Calendar.DAY_OF_MONTH)) {
			return 1;
		} else if (fromDate.get(Calendar.DAY_OF_MONTH) < toDate
				.get(Calendar.DAY_OF_MONTH)) {
			return -1;
		}

		return 0;
	}

	/**
	 * Returns the signed difference from date1 to date2 in years, months or days, chosen by field
	 * ("Y"/"y", "M"/"m", "D"/"d", with surrounding spaces ignored). Any other field, including
	 * null, gives 0. The dates are put in order first so the arithmetic runs forward, and the sign
	 * is restored at the end.
	 */
	public static int getDateDiff(Date date1, Date date2, String field) {
		Date fromDate;
		Date toDate;
		Calendar from = Calendar.getInstance();
		from.setTime(date1);
		Calendar to = Calendar.getInstance();
		to.setTime(date2);
		boolean negative = false;
		if (from.compareTo(to) > 0) {
			negative = true;
			fromDate = date2;
			toDate = date1;
		} else {
			fromDate = date1;
			toDate = date2;
		}
		Calendar fromDate2 = Calendar.getInstance();
		fromDate2.setTime(fromDate);
		int fromyy = fromDate2.get(Calendar.YEAR);
		int frommm = fromDate2.get(Calendar.MONTH);
		int fromdd = fromDate2.get(Calendar.DAY_OF_YEAR);
		Calendar toDate2 = Calendar.getInstance();
		toDate2.setTime(toDate);
		int toyy = toDate2.get(Calendar.YEAR);
		int tomm = toDate2.get(Calendar.MONTH);
		int todd = toDate2.get(Calendar.DAY_OF_YEAR);
		int result = 0;
		if (trimOrEmpty(field).equals("Y") || trimOrEmpty(field).equals("y")) {
			// The year count drops by one only when the later month index is smaller. Days are not
			// compared, so the same month a year apart counts as 1 even when the day is earlier.
			result = toyy - fromyy;
			if (tomm < frommm) {
				result--;
			}
		} else if (trimOrEmpty(field).equals("M")
				|| trimOrEmpty(field).equals("m")) {
			// Counts month boundaries crossed and ignores days, so the last day of one month to
			// the first of the next gives 1.
			result = (tomm - frommm) + ((toyy - fromyy) * 12);
		} else if (trimOrEmpty(field).equals("D")
				|| trimOrEmpty(field).equals("d")) {
			// Uses day-of-year plus 365 per year, then adds one for each leap year in [fromyy,
			// toyy). From day 366 of a leap year to day 1 of the next: 1 - 366 + 365 = 0, plus 1
			// for the leap year, gives 1.
			result = (todd - fromdd) + ((toyy - fromyy) * 365);
			if (toyy > fromyy) {
				for (int i = fromyy; i < toyy; i++) {
					if (isLeap(i)) {
						result += 1;
					}
				}
			}
		}
		if (negative) {
			return -result;
		} else {
			return result;
		}
	}

	/**
	 * Turning null into an empty string keeps the field comparisons from throwing.
	 */
	private static String trimOrEmpty(String str) {
		if (null != str) {
			return str.trim();
		} else {
			return "";
		}
	}

	private static boolean isLeap(int year) {
		return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
	}

	/**
	 * Builds yyyy-MM-dd with zero padding, adding 1 because Calendar.MONTH counts from 0: month
	 * index 2 with day 5 gives "-03-05".
	 */
	public static String formatDate(Calendar calendar) {
		String dptDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-";
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			dptDate = dptDate + "0"
					+ String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-";
		} else {
			dptDate = dptDate
					+ String.valueOf((calendar.get(Calendar.MONTH) + 1)) + "-";
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			dptDate = dptDate + "0"
					+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			dptDate = dptDate
					+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		return dptDate;
	}

	/**
	 * Milliseconds added to getNow's result while useTimeOffset is true. Nothing else here reads
	 * it.
	 */
	public static long timeOffset = 0;

	public static boolean useTimeOffset = false;

	/**
	 * Returns a new non-lenient calendar from CalendarUtils.getBeijingCalendar, shifted by
	 * timeOffset only when useTimeOffset is set.
	 */
	public static Calendar getNow() {

		Calendar now = CalendarUtils.getBeijingCalendar();
		now.setLenient(false);

		if (useTimeOffset) {
			now.setTimeInMillis(now.getTimeInMillis() + timeOffset);
		}

		return now;
	}

	/**
	 * Converts a Calendar, Date, Long or String into a new non-lenient calendar. Returns null for
	 * null and throws IllegalArgumentException for any other type.
	 */
	private static <T> Calendar toCalendar(T value) {

		Calendar result = CalendarUtils.getBeijingCalendar();
		result.setLenient(false);

		if (null == value) {
			result = null;
		} else if (value instanceof Calendar) {
			result.setTimeInMillis(((Calendar) value).getTimeInMillis());
		} else if (value instanceof Date) {
			result.setTime((Date) value);
		} else if (value instanceof Long) {
			result.setTimeInMillis((Long) value);
		} else if (value instanceof String) {
			String str = (String) value;
			try {

				// find matches anywhere in the string. The string is then split on the three
				// year/month/day characters, and each one-digit part is padded (a month of 5
				// becomes 05) before parsing as yyyy-MM-dd.
				Pattern p = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日");
				Matcher m = p.matcher(str);
				if (m.find()) {
					if (!TextUtils.isEmpty(str)) {
						String[] temp = str.split("[年月日]");
						if (temp.length == 1) {
							temp = str.split("-");
						}

						for (int i = 0; i < 3; i++) {
							if (temp[i].length() == 1) {
								temp[i] = "0" + temp[i];
							}
						}

						str = temp[0] + "-" + temp[1] + "-" + temp[2];
					}

					result = parseCalendar(str, "yyyy-MM-dd");
				} else {

					result = parseCalendarWithFormats(str, DATE_PATTERNS);
				}
			} catch (Exception e) {
				try {
					result.setTimeInMillis(Long.valueOf(str));
				} catch (NumberFormatException e1) {

					throw new IllegalArgumentException(e1);
				}
			}
		} else {

			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Non-lenient parsing rejects out-of-range fields such as month 13, and any failure surfaces
	 * as IllegalArgumentException.
	 */
	private static Calendar parseCalendar(String value, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
			sdf.setLenient(false);
			java.util.Date date = sdf.parse(value);
			Calendar calendar = CalendarUtils.getBeijingCalendar();
			calendar.setLenient(false);
			calendar.setTimeInMillis(date.getTime());

			return calendar;
		} catch (Exception e) {

			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Failures for single patterns are swallowed, and IllegalArgumentException is thrown only
	 * after every pattern fails.
	 */
	private static Calendar parseCalendarWithFormats(String value,
			String[] format_arry) {
		for (String pattern : format_arry) {
			try {
				return parseCalendar(value, pattern);
			} catch (Exception e) {
			}
		}


		throw new IllegalArgumentException();
	}

	/**
	 * Maps the day of week to a label, then replaces it with the today or tomorrow label when the
	 * date's year, month and day match the current or next day from
	 * CalendarUtils.getBeijingCalendar. timeOffset is not applied here, and a null date throws
	 * IllegalArgumentException.
	 */
	public static String getWeekdayLabel(Calendar date) {
		String label = "";
		if (date == null) {
			throw new IllegalArgumentException();
		}
		switch (date.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:

			label = "周日";
			break;

		case Calendar.MONDAY:

			label = "周一";
			break;

		case Calendar.TUESDAY:

			label = "周二";
			break;

		case Calendar.WEDNESDAY:

			label = "周三";
			break;

		case Calendar.THURSDAY:

			label = "周四";
			break;

		case Calendar.FRIDAY:

			label = "周五";
			break;

		case Calendar.SATURDAY:

			label = "周六";
			break;
		default:
			throw new NullPointerException();
		}

		if (compareCalendarDates(date, CalendarUtils.getBeijingCalendar()) == 0) {
			label = "今天";
		} else {
			Calendar tomorrow = CalendarUtils.getBeijingCalendar();

			tomorrow.add(Calendar.DATE, 1);
			if (compareCalendarDates(date, tomorrow) == 0) {
				label = "明天";
			}
		}

		return label;
	}

	/**
	 * The keys are Calendar objects, and Calendar.equals compares the instant plus settings such
	 * as time zone and leniency. A lookup key must therefore be built the same way, for example
	 * through toCalendar on a yyyy-MM-dd string.
	 */
	public static HashMap<Calendar, String> getHolidays() {


		HashMap<Calendar, String> holidays = new HashMap<Calendar, String>();

		holidays.put(toCalendar("2014-01-01"), "元旦");
		holidays.put(toCalendar("2014-01-31"), "春节");
		holidays.put(toCalendar("2014-04-05"), "清明");
		holidays.put(toCalendar("2014-05-01"), "劳动节");
		holidays.put(toCalendar("2014-06-02"), "端午");
		holidays.put(toCalendar("2014-09-08"), "中秋");
		holidays.put(toCalendar("2014-10-01"), "国庆节");

		holidays.put(toCalendar("2015-01-01"), "元旦");
		holidays.put(toCalendar("2015-02-19"), "春节");



		return holidays;
	}

	/**
	 * Returns the holiday entries first, then adjusted working days with holiday set to false.
	 * Each is parsed from a pipe-separated string through toCalendar, and empty segments are
	 * skipped.
	 */
	public static List<DayEntry> getSpecialDays() {

		List<DayEntry> list = new ArrayList<DayEntry>();

		String holidays = "";
		holidays += "2014-01-01|";
		holidays += "2014-01-31|2014-01-31|2014-02-01|2014-02-02|2014-02-03|2014-02-04|2014-02-05|2014-02-06|";
		holidays += "2014-04-05|2014-04-06|2014-04-07|";
		holidays += "2014-05-01|2014-05-02|2014-05-03|";
		holidays += "2014-05-31|2014-06-01|2014-06-02|";
		holidays += "2014-09-06|2014-09-07|2014-09-08|";
		holidays += "2014-10-01|2014-10-02|2014-10-03|2014-10-04|2014-10-05|2014-10-06|2014-10-07";

		String[] tmpdate = holidays.split("\\|");

		for (int i = 0; i < tmpdate.length; i++) {
			if (tmpdate[i] != null && tmpdate[i].length() > 0) {

				Calendar date = toCalendar(tmpdate[i]);

				DayEntry de = new DayEntry();
				de.setDate(date);
				de.setHoliday(true);
				list.add(de);
			}
		}

		String workdays = "";
		workdays += "2014-01-26|";
		workdays += "2014-02-08|";
		workdays += "2014-05-04|";
		workdays += "2014-09-28|";
		workdays += "2014-10-11";

		String[] tmpdate2 = workdays.split("\\|");

		for (int i = 0; i < tmpdate2.length; i++) {
			if (tmpdate2[i] != null && tmpdate2[i].length() > 0) {

				Calendar date = toCalendar(tmpdate2[i]);

				DayEntry de = new DayEntry();
				de.setDate(date);
				de.setHoliday(false);
				list.add(de);
			}
		}

		return list;
	}

	/**
	 * Pairs a date with whether it is a day off (true) or a working day (false).
	 */
	public static final class DayEntry {

		private Calendar date;

		private boolean holiday;

		public final Calendar getDate() {
			return date;
		}

		public final void setDate(Calendar date) {
			this.date = date;
		}

		public final void setHoliday(boolean holiday) {
			this.holiday = holiday;
		}

		public final boolean isHoliday() {
			return holiday;
		}

	}

}
