package com.velralio.utils;

import com.dp.android.elong.AppUtils;

import java.util.regex.Pattern;

public final class StringUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private StringUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isNumeric(String text) {
		return !isEmpty(text) && text.trim().matches("-?\\d+(\\.\\d+)?");
	}

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/**
	 * The reason an ID card number is invalid, or "" when it is valid.
	 */
	public static String checkIdCard(String idCardNumber) {
		return AppUtils.validateIdCard(idCardNumber == null ? "" : idCardNumber).getIdCardDesc();
	}

	/**
	 * Drops a zero fraction from the numbers in the text: "¥120.0" becomes "¥120", "12.50" becomes
	 * "12.5".
	 */
	public static String formatPrice(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("(\\d+)\\.0+(?!\\d)", "$1").replaceAll("(\\d+\\.\\d*?[1-9])0+(?!\\d)", "$1");
	}

	/**
	 * Minutes as hours and minutes, e.g. 150 as "2小时30分"; "" for none.
	 */
	public static String formatDuration(int minutes) {
		if (minutes <= 0) {
			return "";
		}
		return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分" : minutes + "分";
	}

	/**
	 * Hides the middle of an ID or phone number, keeping its first and last four characters.
	 */
	public static String maskIdNumber(String text) {
		if (text == null || text.length() <= 8) {
			return text;
		}
		StringBuilder masked = new StringBuilder(text.substring(0, 4));
		for (int i = 8; i < text.length(); i++) {
			masked.append('*');
		}
		return masked.append(text.substring(text.length() - 4)).toString();
	}

	public static String join(String separator, Object... items) {
		StringBuilder joined = new StringBuilder();
		for (Object item : items) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(item);
		}
		return joined.toString();
	}
}
