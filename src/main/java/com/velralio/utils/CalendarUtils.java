package com.velralio.utils;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarUtils {

    public static final Calendar getBeijingCalendar() {
        // A fixed +08:00 offset with no daylight saving, whatever the device time zone.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
    }

    /**
     * Compares only the most significant field that differs, in the order year, month, day. Start
     * minus end: 2020-03-10 against 2020-05-01 gives -2.
     */
    public static final int diffByFields(Calendar startCal, Calendar endCal) {
        int yearMonthDay = 0;
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);
        int startMonth = startCal.get(Calendar.MONTH);
        int endMonth = endCal.get(Calendar.MONTH);
        int startDay = startCal.get(Calendar.DAY_OF_MONTH);
        int endDay = endCal.get(Calendar.DAY_OF_MONTH);
        if (startYear == endYear) {
            if (startMonth == endMonth) {
                yearMonthDay = startDay - endDay;
            } else
                yearMonthDay = startMonth - endMonth;
        } else
            yearMonthDay = startYear - endYear;
        return yearMonthDay;
    }

    /**
     * 计算两个日期之间相差的天数
     */
    public static int daysBetween(Calendar date1, Calendar date2) {
        Calendar cal1;// 先算两个时间的天数差
        Calendar cal2;
        // The dates are ordered first, so the result is never negative, whatever order the
        // arguments come in.
        if (date1.after(date2)) {
            cal1 = date2;
            cal2 = date1;
        } else {
            cal1 = date1;
            cal2 = date2;
        }
        int betweenYears = 0;
        int daysBetween = cal2.get(Calendar.DAY_OF_YEAR)
                - cal1.get(Calendar.DAY_OF_YEAR);// 同一年中天数差
        int y2 = cal2.get(Calendar.YEAR);
        if (cal1.get(Calendar.YEAR) != y2) {
            // Cloned so advancing the year does not change the caller's Calendar.
            cal1 = (Calendar) cal1.clone();
            do {
                // Adds the full length of each year from cal1's year up to y2. 2023-12-31 to
                // 2024-01-01 gives (1 - 365) + 365 = 1.
                betweenYears += cal1
                        .getActualMaximum(Calendar.DAY_OF_YEAR);// 获取该年度中的天数，因为有的年度可能闰年等
                cal1.add(Calendar.YEAR, 1);
            } while (cal1.get(Calendar.YEAR) != y2);
        }
        return daysBetween + betweenYears;
    }

    /**
     * 计算两个日期之间相差的天数（毫秒）
     */
    public static int daysBetweenMillis(Calendar startDate, Calendar endDate) {
        long startDateMillis = startDate.getTimeInMillis(); //获取毫秒数
        long endDateMillis = endDate.getTimeInMillis();
        // Start minus end, so the result is positive when start is later. Division truncates
        // toward zero: 36 hours gives 1 and -36 hours gives -1.
        return (int) ((startDateMillis - endDateMillis) / (1000 * 3600 * 24));
    }
}
