/*
 * Shows a dialog in which the user picks a month (view mode 1, a twelve-cell month grid) or a day
 * (view mode 0, a day grid of up to six weeks), for the year and month held in the year and month
 * fields. Year and month buttons, flings and cells change those fields. Each navigation step ends
 * in refreshDays, which rebuilds the cells, re-enables navigation buttons against minDate and
 * maxDate, and rewrites the title. DayAdapter and MonthAdapter read this dialog's package fields
 * when drawing each cell. Picking a cell reports a Calendar to the listener if one is set, then
 * clears the dialog's references and dismisses it, so the dialog is not reused afterwards.
 */
package com.dp.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class CalendarDialog extends Dialog implements View.OnClickListener, 
    View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Receives the picked day, or the first day of the picked month in month mode.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(Calendar date);
    }

    /**
     * Turns flings into navigation. Travel of more than 90 pixels between the down and up events
     * moves one month horizontally or one year vertically, each only when the matching button is
     * enabled.
     */
    public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, 
            float velocityY) {
            boolean result = true;
            float leftX = e1.getX();
            float rightX = e2.getX();
            float topY = e1.getY();
            float bottomY = e2.getY();
            // Horizontal travel is tested first, so a diagonal fling moving more than 90 in x
            // changes the month even if it moved further in y. Swiping left (start x larger) goes
            // to the next month.
            if (leftX - rightX > 90.0F) {
                if (nextMonthButton.isEnabled()) {
                    nextMonth();
                }
            } else if (rightX - leftX > 90.0F) {
                if (prevMonthButton.isEnabled()) {
                    previousMonth();
                }
            } else {
                // vertical flings change the year but are not reported as consumed
                if (topY - bottomY > 90.0F) {
                    if (prevYearButton.isEnabled()) {
                        decrementYear(true);
                    }
                } else if ((bottomY - topY > 90.0F) && nextYearButton.isEnabled()) {
                    incrementYear(true);
                }
                result = false;
            }
            return result;
        }
    }

    /**
     * Resource ids for month mode, in the order the constructor indexes ids: layout, title,
     * next-year button, previous-year button, month grid, month cell layout, selected-month
     * layout, cell text id, month names array.
     */
    public static final int[] defaultIds;

    private View nextYearButton;
    /**
     * Zero-based month as in Calendar.MONTH, so 0 is January and 11 is December.
     */
    int month;
    int year;
    /**
     * Resource ids indexed by position. Month mode reads indices 0 to 8; day mode reads up to 15
     * across this class and DayAdapter.
     */
    int[] ids;
    Context context;
    private TextView titleView;
    private View dialogView;
    private GridView dayGrid;
    /**
     * Bit flags, zero here. 0x1 turns off the year buttons outside month mode, 0x2 turns off the
     * month buttons, 0x8 blanks days of adjacent months, and 0x10 lets the day grid stop at 35
     * cells.
     */
    int featureFlags;
    boolean showHighlight;
    /**
     * One map per day-grid cell: "c" holds the cell's Calendar and "d" its day number. DayAdapter
     * holds this same list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<HashMap<String, ?>> dayCells;
    private GridView monthGrid;
    Calendar today;
    private ArrayAdapter monthAdapter;
    /**
     * True when today's hour of day is below 5. It is fixed at construction and read by DayAdapter
     * together with showHighlight.
     */
    boolean isEarlyHour;
    Calendar selectedDate;
    /**
     * 0 shows the day grid and 1 the month grid; the constructor leaves it at 1.
     */
    private int viewMode;
    private View prevYearButton;
    private View nextMonthButton;
    private View prevMonthButton;
    private SimpleAdapter dayAdapter;
    private String[] labels;
    Calendar minDate;
    Calendar maxDate;
    private int widthHint;
    private boolean isEnglish;
    private GestureDetector gestureDetector;
    private OnDateSelectedListener dateListener;
    /**
     * -1 leaves the window width as the layout sets it; any other value is applied in show.
     */
    private int fixedWidth;

    public CalendarDialog(Context context, int[] ids, OnDateSelectedListener listener) {
        super(context);
        this.viewMode = 0;
        this.isEarlyHour = false;
        this.showHighlight = false;
        this.fixedWidth = -1;
        this.viewMode = 1;
        this.context = context;
        this.ids = ids;
        this.featureFlags = 0;
        this.dateListener = listener;
        this.isEnglish = Locale.getDefault().getLanguage().equals("en");
        this.gestureDetector = new GestureDetector(getContext(), new SwipeListener());
        this.today = CalendarUtils.getBeijingCalendar();
        this.year = this.today.get(Calendar.YEAR);
        this.month = this.today.get(Calendar.MONTH);
        this.isEarlyHour = (this.today.get(Calendar.HOUR_OF_DAY) < 5);
        this.dialogView = LayoutInflater.from(this.context).inflate(ids[0], null);
        // The month adapter must exist before the refreshDays call below, because in month mode
        // refreshDays calls notifyDataSetChanged on it.
        if (this.viewMode == 1) {
            this.monthGrid = ((GridView) this.dialogView.findViewById(this.ids[4]));
            String[] months = this.context.getResources().getStringArray(this.ids[8]);
            this.monthAdapter = new MonthAdapter(this, this.context, this.ids[5], this.ids[7], months);
            this.monthGrid.setAdapter(this.monthAdapter);
            this.monthGrid.setOnItemClickListener(this);
        }
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(this.dialogView);
        // labels and titleView are loaded before refreshDays because in month mode refreshDays
        // calls updateTitle, which reads both.
        this.labels = context.getResources().getStringArray(R.array.calendar_text);
        this.titleView = ((TextView) this.dialogView.findViewById(ids[1]));
        // Runs before the buttons are looked up. This works only because minDate and maxDate are
        // still null, so updateButtonStates touches no button.
        refreshDays();
        updateTitle();
        // Year buttons are wired when flag 0x1 is clear or in month mode; updateButtonStates and
        // onClick use the same test.
        if (((this.featureFlags & 0x1) == 0) || (this.viewMode == 1)) {
            this.nextYearButton = this.dialogView.findViewById(ids[2]);
            this.nextYearButton.setOnClickListener(this);
            this.prevYearButton = this.dialogView.findViewById(ids[3]);
            this.prevYearButton.setOnClickListener(this);
        }
        if (this.viewMode == 0) {
            if ((this.featureFlags & 0x2) == 0) {
                this.nextMonthButton = this.dialogView.findViewById(ids[4]);
                this.nextMonthButton.setOnClickListener(this);
                this.prevMonthButton = this.dialogView.findViewById(ids[5]);
                this.prevMonthButton.setOnClickListener(this);
            }
            GridView titles = (GridView) this.dialogView.findViewById(ids[6]);
            String[] labelsFirst7 = new String[7];
            // The first seven entries of calendar_text become the day grid's header cells; entries
            // 7 and 8 are used by updateTitle.
            System.arraycopy(this.labels, 0, labelsFirst7, 0, 7);
            titles.setAdapter(new ArrayAdapter(context, ids[7], ids[8], labelsFirst7));
            this.dayGrid = ((GridView) this.dialogView.findViewById(ids[9]));
            // SimpleAdapter binds only "d", but DayAdapter builds each view itself from "c".
            this.dayAdapter = new DayAdapter(this, this.context, this.dayCells, ids[10],
                    new String[]{"d"}, new int[]{ids[11]});
            this.dayGrid.setAdapter(this.dayAdapter);
            this.dayGrid.setOnItemClickListener(this);
        }
    }

    /**
     * Enables the previous controls only while the view is after minDate, and the next controls
     * only while it is before maxDate; a null bound leaves its buttons as they are. Example: with
     * minDate in March 2020 and the view at March 2020, previous month and previous year are off.
     * At April 2020 previous month turns on, but previous year stays off until the year passes
     * 2020.
     */
    private void updateButtonStates() {
        if (this.minDate != null) {
            int minYear = this.minDate.get(Calendar.YEAR);
            int minMonth = this.minDate.get(Calendar.MONTH);
            if (((this.featureFlags & 0x1) == 0) || (this.viewMode == 1)) {
                this.prevYearButton.setEnabled(this.year > minYear);
            }
            if ((this.viewMode == 0) && ((this.featureFlags & 0x2) == 0)) {
                if (this.year == minYear) {
                    this.prevMonthButton.setEnabled(this.month > minMonth);
                } else {
                    this.prevMonthButton.setEnabled(true);
                }
            }
        }
        if (this.maxDate != null) {
            int maxYear = this.maxDate.get(Calendar.YEAR);
            int maxMonth = this.maxDate.get(Calendar.MONTH);
            if (((this.featureFlags & 0x1) == 0) || (this.viewMode == 1)) {
                this.nextYearButton.setEnabled(this.year < maxYear);
            }
            if ((this.viewMode == 0) && ((this.featureFlags & 0x2) == 0)) {
                if (this.year == maxYear) {
                    this.nextMonthButton.setEnabled(this.month < maxMonth);
                } else {
                    this.nextMonthButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Moves forward a year and clamps the month. Passing refresh false lets nextMonth run a single
     * refreshDays after its own change.
     */
    private void incrementYear(boolean refresh) {
        this.year++;
        clampMonth();
        if (refresh) {
            updateButtonStates();
            refreshDays();
        }
    }

    /**
     * Rebuilds what the current mode shows. In day mode that is leading cells for the previous
     * month, then the first of the month and following days until 42 cells. Example: if the first
     * is a Wednesday, DAY_OF_WEEK is 4, so cells at offsets -3, -2 and -1 precede it and 38 more
     * days follow.
     */
    private void refreshDays() {
        if (this.viewMode == 0) {
            if (this.dayCells == null) {
                this.dayCells = new ArrayList<HashMap<String, ?>>();
            } else {
                this.dayCells.clear();
            }
            Calendar calendar = CalendarUtils.getBeijingCalendar();
            calendar.set(Calendar.YEAR, this.year);
            calendar.set(Calendar.MONTH, this.month);
            // Day 1 is set last so that today's day of month cannot roll a shorter month over into
            // the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int startWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            if (startWeekday > 1) {
                // Leading cells store only "c", with no "d".
                for (int i = 1; i < startWeekday; i++) {
                    Calendar temp = (Calendar) calendar.clone();
                    temp.add(Calendar.DAY_OF_MONTH, i - startWeekday);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("c", temp);
                    this.dayCells.add(map);
                }
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("c", calendar);
            map.put("d", Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            this.dayCells.add(map);
            int day = 0;
            // fill the grid up to six weeks of cells
            while (dayCells.size() < 42) {
                day++;
                Calendar temp = (Calendar) calendar.clone();
                temp.add(Calendar.DAY_OF_MONTH, day);
                map = new HashMap<String, Object>();
                map.put("c", temp);
                map.put("d", Integer.valueOf(temp.get(Calendar.DAY_OF_MONTH)));
                dayCells.add(map);
                // With flag 0x10, the loop ends after the 35th cell if the next day leaves the
                // shown month, so a month that fits in five weeks gets 35 cells. Example: a 28-day
                // month starting on Sunday ends at cell 28, and cell 35 is day 7 of the next
                // month, so the grid stops there.
                if (((featureFlags & 0x10) != 0) && (dayCells.size() == 35)) {
                    Calendar next = (Calendar) temp.clone();
                    next.add(Calendar.DAY_OF_MONTH, 1);
                    if (next.get(Calendar.MONTH) != this.month) {
                        break;
                    }
                }
            }
            // The adapter is null during the constructor's first call, so that call only fills the
            // list.
            if (this.dayAdapter != null) {
                this.dayAdapter.notifyDataSetChanged();
                updateButtonStates();
                updateTitle();
            }
        } else if (this.viewMode == 1) {
            updateButtonStates();
            updateTitle();
            this.monthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes back a year and clamps the month. Passing refresh false lets previousMonth refresh
     * once.
     */
    private void decrementYear(boolean refresh) {
        this.year--;
        clampMonth();
        if (refresh) {
            refreshDays();
        }
    }

    /**
     * Pulls the month into the allowed range when the view lands on a bound's year. Example:
     * maxDate is in May (4) of next year and the view shows August (7) of this year; a year
     * forward makes the month 4.
     */
    private void clampMonth() {
        if (this.maxDate != null) {
            int maxYear = this.maxDate.get(Calendar.YEAR);
            int maxMonth = this.maxDate.get(Calendar.MONTH);
            if ((maxYear == this.year) && (this.month > maxMonth)) {
                this.month = maxMonth;
            }
        }
        if (this.minDate != null) {
            int minYear = this.minDate.get(Calendar.YEAR);
            int minMonth = this.minDate.get(Calendar.MONTH);
            if ((minYear == this.year) && (this.month < minMonth)) {
                this.month = minMonth;
            }
        }
    }

    /**
     * December rolls over to January of the next year. incrementYear(false) then clamps, and
     * refreshDays runs once at the end.
     */
    private void nextMonth() {
        this.month++;
        if (this.month > 11) {
            this.month = 0;
            incrementYear(false);
        }
        refreshDays();
    }

    /**
     * January rolls back to December of the previous year, clamped by decrementYear(false) before
     * the single refresh.
     */
    private void previousMonth() {
        this.month--;
        if (this.month < 0) {
            this.month = 11;
            decrementYear(false);
        }
        refreshDays();
    }

    /**
     * English titles use the full month name and the year. Other languages put labels[7] after the
     * year and labels[8] after the two-digit month. Month mode shows the year only.
     */
    private void updateTitle() {
        String dateFormat = isEnglish ? "MMMMMMMMMM yyyy"
                : String.format("yyyy%1$sMM%2$s", labels[7], labels[8]);
        if (viewMode == 1) {
            dateFormat = isEnglish ? "yyyy" : String.format("yyyy%1$s", labels[7]);
        }
        Calendar calendar = CalendarUtils.getBeijingCalendar();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        CharSequence formatted = DateFormat.format(dateFormat, calendar);
        this.titleView.setText(formatted);
    }

    /**
     * Drops the dialog's references; adapters and handlers that read these fields cannot run
     * afterwards, so it is called only right before dismissal or on back.
     */
    private void releaseReferences() {
        this.dayCells = null;
        this.context = null;
        this.dayGrid = null;
        this.dayAdapter = null;
        this.maxDate = null;
        this.gestureDetector = null;
        this.dateListener = null;
        this.dialogView = null;
        this.ids = null;
        this.selectedDate = null;
        this.minDate = null;
        this.labels = null;
        this.today = null;
        this.nextMonthButton = null;
        this.nextYearButton = null;
        this.prevMonthButton = null;
        this.prevYearButton = null;
        this.titleView = null;
        this.monthAdapter = null;
        this.monthGrid = null;
    }

    /**
     * Moves the view to the given date's year and month and marks that date. The argument must not
     * be null, and no clamping to the bounds is done here.
     */
    public final void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        this.year = selectedDate.get(Calendar.YEAR);
        this.month = selectedDate.get(Calendar.MONTH);
        refreshDays();
    }

    /**
     * Only the buttons are recomputed; cells pick up the bound the next time the adapters draw
     * them.
     */
    public final void setMinDate(Calendar calendar) {
        this.minDate = calendar;
        updateButtonStates();
    }

    public final void setMaxDate(Calendar calendar) {
        this.maxDate = calendar;
        updateButtonStates();
    }

    /**
     * Year buttons are handled under the same condition that wired them; month buttons are handled
     * whenever flag 0x2 is clear.
     */
    public final void onClick(View button) {
        if (((this.featureFlags & 0x1) == 0) || (this.viewMode == 1)) {
            if (button == nextYearButton) {
                incrementYear(true);
            } else if (button == prevYearButton) {
                decrementYear(true);
            }
        }
        if ((this.featureFlags & 0x2) == 0) {
            if (button == this.nextMonthButton) {
                nextMonth();
            } else if (button == this.prevMonthButton) {
                previousMonth();
            }
        }
    }

    /**
     * A day cell reports its own Calendar, which may belong to the previous or next month. A month
     * cell reports day 1 of that month in the shown year. Either way the dialog then releases its
     * references and closes.
     */
    public final void onItemClick(AdapterView directAdapter, View item, int position, long i) {
        if (directAdapter == this.dayGrid) {
            if (dateListener != null) {
                dateListener.onDateSelected((Calendar) dayCells.get(position).get("c"));
            }
            releaseReferences();
            dismiss();
        } else if (directAdapter == this.monthGrid) {
            // Positions 0 to 11 map directly to Calendar.MONTH.
            month = position;
            if (dateListener != null) {
                Calendar calendar = CalendarUtils.getBeijingCalendar();
                calendar.set(Calendar.YEAR, this.year);
                calendar.set(Calendar.MONTH, this.month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                dateListener.onDateSelected(calendar);
            }
            releaseReferences();
            dismiss();
        }
    }

    /**
     * Back clears references before the default key handling runs.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseReferences();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether the gesture detector consumed the event.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * fixedWidth is written into the window attributes before super.show, so the dialog opens at
     * that width.
     */
    public final void show() {
        int layoutWidth = widthHint;
        if (fixedWidth != -1) {
            layoutWidth = fixedWidth;
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = layoutWidth;
            window.setAttributes(params);
        }
        super.show();
    }

    /**
     * Compares by year, then month, then day of month, ignoring time of day; only the sign is
     * meaningful. Example: 5 March against 20 January of the same year returns 2 - 0 = 2.
     */
    public static final int compareDates(Calendar calendar1, Calendar calendar2) {
        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int month2 = calendar2.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        if (year1 == year2) {
            if (month1 == month2) {
                return day1 - day2;
            } else {
                return month1 - month2;
            }
        } else {
            return year1 - year2;
        }
    }

    static {
        defaultIds = new int[]{R.layout.calendar_monthmode, R.id.calendar_title, R.id.calendar_ascend_year,
                R.id.calendar_descend_year, R.id.calendar_months, R.layout.calendar_monthcell,
                R.layout.calendar_selectedmonth, R.id.calendar_monthcell,
                R.array.monthmode_text};
    }
}
