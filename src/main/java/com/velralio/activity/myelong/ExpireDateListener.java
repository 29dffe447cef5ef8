/*
 * Takes the expiry date picked in a calendar dialog and stores its year and month, counted from
 * one, on the card activity. It then shows them as year-month text in the expiry field and turns
 * that text black.
 */
package com.velralio.activity.myelong;

import android.graphics.Color;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.widget.CalendarDialog;

import java.util.Calendar;
import java.util.Locale;

final class ExpireDateListener implements CalendarDialog.OnDateSelectedListener {
	final AddCreditcardActivity activity;

	ExpireDateListener(AddCreditcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSelected(Calendar calendar) {
		boolean flag = Locale.getDefault().getLanguage().indexOf("en") != -1;
		String[] calendarText = activity.getResources().getStringArray(R.array.calendar_text);

		if (!flag) {
			String.format("yyyy%1$sMM%2$s", calendarText[7], calendarText[8]);
		}
		// MONTH counts from 0, so a picked March (2) is stored as 3.
		activity.expireYear = calendar.get(Calendar.YEAR);
		activity.expireMonth = 1 + calendar.get(Calendar.MONTH);
		// The month is not zero-padded: with year Y and March picked, the text is Y年3月.
		activity.expireTimeText = (new StringBuilder(String.valueOf(String.valueOf(activity.expireYear)))).append("年")
				.append(String.valueOf(activity.expireMonth)).append("月").toString();
		((TextView) activity.findViewById(R.id.common_newcreditcard_expire_time)).setText(activity.expireTimeText);
		((TextView) activity.findViewById(R.id.common_newcreditcard_expire_time)).setTextColor(Color.BLACK);
	}
}
