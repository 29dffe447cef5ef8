/*
 * Date-picker callback for AddCustomerActivity that turns the picked date into a yyyy-MM-dd string
 * and rejects dates after the calendar given at construction. It warns about insurance age limits,
 * then shows the date and stores it on the activity and in its preferences.
 */
package com.velralio.activity.others;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class BirthdayDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final AddCustomerActivity activity;

	private final Calendar calendar;

	BirthdayDateSetListener(final AddCustomerActivity activity,
			final Calendar calendar) {
		super();
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public final void onDateSet(final DatePicker datePicker,
			final int year,
			final int monthOfYear,
			final int dayOfMonth) {
		// monthOfYear is zero-based, so it is shifted by one, and both month and day are
		// zero-padded; year 1990, monthOfYear 2 and day 5 give "1990-03-05".
		String month = "";
		if (monthOfYear + 1 > 9) {
			month = String.valueOf(monthOfYear + 1);
		} else {
			month = "0" + (monthOfYear + 1);
		}
		String day = "";
		if (dayOfMonth > 9) {
			day = String.valueOf(dayOfMonth);
		} else {
			day = "0" + dayOfMonth;
		}
		final String theBirthday = new StringBuilder().append(year)
				.append("-").append(month).append("-").append(day).toString();
		final int age = activity.calculateAge(theBirthday);
		final int days = activity.calculateDayInterval(theBirthday);
		final SimpleDateFormat birthdayCalendar = new SimpleDateFormat(
				"yyyy-MM-dd");

		// Non-lenient parsing refuses out-of-range fields instead of rolling them over. A
		// ParseException is only printed, and the method goes on to save the date.
		birthdayCalendar.setLenient(false);
		Date theDate = null;

		try {
			theDate = birthdayCalendar.parse(theBirthday);
			final Calendar theDateCalendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, 0);
			theDateCalendar.setTime(theDate);

			// A future date shows a message and returns before the text, activity.birthdayText or
			// preferences change.
			if (theDateCalendar.after(calendar)) {

				AppUtils.showMessage(activity, null, "出生日期不能晚于当前日期");
				return;
			}

		} catch (final ParseException ex) {

			ex.printStackTrace();
		}
		// The age warnings do not stop the save. An age over 80 warns, and when the age is zero or
		// less, fewer than 30 days since birth warns.
		if (age > 0) {
			if (age > 80) {

				AppUtils
				.showMessage(
						activity,
						null,
						"年龄大于80周岁的乘客不能购买保险");
			}
		} else if (days < 30) {

			AppUtils.showMessage(activity, null,
					"出生未满30天的乘客不能购买保险");
		}

		((TextView) activity.findViewById(R.id.railway_select_birthday_text)).setText(theBirthday);
		activity.birthdayText = theBirthday;

		final SharedPreferences selectDate = activity.getPreferences(Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = selectDate.edit();

		// The month is kept zero-based, as the picker gave it, and commit writes the values
		// synchronously.
		editor.putInt("seleted_year", year);
		editor.putInt("seleted_month", monthOfYear);
		editor.putInt("seleted_day", dayOfMonth);
		editor.commit();

	}

}
