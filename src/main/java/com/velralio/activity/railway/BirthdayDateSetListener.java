/*
 * Handles the birthday picker on the add-passenger screen. It formats the picked date as
 * yyyy-MM-dd and refuses a date later than the calendar given at construction. It warns about the
 * insurance age limits, then shows the date, stores it on the activity and saves the picked year,
 * month and day in the activity's private preferences.
 */
package com.velralio.activity.railway;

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

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
    private final Calendar calendar;
    final RailwayAddCustomerActivity activity;

    BirthdayDateSetListener(
        final RailwayAddCustomerActivity activity, final Calendar calendar)
    {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(
            DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is zero-based, so one is added, and month and day are padded to two
        // digits. Example: 2001, month 2, day 5 gives 2001-03-05.
        String currentMonth = (monthOfYear + 1) > 9 ? ((monthOfYear + 1) + "")
            : ("0" + (monthOfYear + 1));
        String currentDay = dayOfMonth > 9 ? (dayOfMonth + "") : ("0"
                + dayOfMonth);
        String fomartDate = year + "-" + currentMonth + "-" + currentDay;

        // Both values come from static helpers on the activity that read the formatted string; the
        // second one is compared with 30 below.
        int iOldYear = RailwayAddCustomerActivity.computeAge(fomartDate);
        int i3YearsBecame = RailwayAddCustomerActivity.diffFromToday(fomartDate);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing makes out-of-range fields fail instead of rolling over into the next
        // month or year.
        sdf.setLenient(false);
        try
        {
            Date temp_in = sdf.parse(fomartDate);
            Calendar cal_in = Calendar.getInstance();
            Calendar cal_now = calendar;
            cal_now.add(Calendar.YEAR, 0);

            cal_in.setTime(temp_in);

            // A birth date after the constructor's calendar shows a message and returns, so the
            // date is neither shown nor saved.
            if (cal_in.after(cal_now))
            {
                AppUtils.showMessage(activity, null,
                        "出生日期不能晚于当前日期");
                return;
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // The two age warnings below only show a message and do not return, so the date is still
        // displayed and saved.
        if (iOldYear <= 0)
        {
            if (i3YearsBecame < 30)
            {
                AppUtils.showMessage(activity, null,
                        "出生未满30天的乘客不能购买保险");
            }
        }
        else if (iOldYear > 80)
        {
            AppUtils.showMessage(activity, null,
                    "年龄大于80周岁的乘客不能购买保险");
        }
        TextView birthdayTextView = (TextView) activity.findViewById(
                R.id.railway_select_birthday_text);
        birthdayTextView.setText(fomartDate);
        activity.birthday = fomartDate;
        // 保存选择的时间
        SharedPreferences mSP = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        // The month is saved zero-based, as the picker gave it, unlike the one-based month in the
        // displayed text.
        editor.putInt("seleted_year", year);
        editor.putInt("seleted_month", monthOfYear);
        editor.putInt("seleted_day", dayOfMonth);
        editor.commit();
    }
}
