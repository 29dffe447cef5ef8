/*
 * Builds a scrollable month-by-month calendar from the FlightDatePickerParam in the extras and
 * returns the day the user taps. onCreate walks a Calendar one day at a time from the 1st of the
 * start month, adding a header per month and Sunday-first week rows from createWeekRow. It styles
 * each cell through a series of styleDay calls that mark holidays, weekends, adjusted days, today,
 * the selected day and days outside the allowed range. Each day cell keeps its time in
 * milliseconds as its tag, which onClick turns back into a Calendar result; compareDate compares
 * at day precision throughout.
 */
package com.velralio.activity.others;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.velralio.entity.FlightDatePickerParam;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.DateUtil;
import com.velralio.utils.DateUtil.DayEntry;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatesPickerActivity extends BaseActivity implements OnClickListener {

	private FlightDatePickerParam pickerParam = null;

	private TextView headerTitle = null;
	private TextView tipView = null;
	private ImageView backButton = null;
	private TextView studentInfoView;
	
	private ScrollView scrollContainer;
	private HashMap<Calendar, String> specialDates;
	private List<DayEntry> dateMarks;

	/**
	 * Convert dp to px
	 * 
	 * @param dp
	 * @return
	 */
	private int dpToPx(float dp) {
		// The cast truncates, e.g. 10 dp at density 1.5 gives 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * 比较2个 日期(精确到天)
	 * 
	 * @param one
	 * @param other
	 * @return one>other:1 one==other:0 ,one<other:-1
	 */
	private static int compareDate(Calendar one, Calendar other) {
		// Only year, month and day of month are compared, so two different times on the same day
		// give 0.
		int result = 0;
		if (one.get(Calendar.YEAR) > other.get(Calendar.YEAR)) {
			result = 1;
		} else if (one.get(Calendar.YEAR) < other.get(Calendar.YEAR)) {
			result = -1;
		} else if (one.get(Calendar.MONTH) > other.get(Calendar.MONTH)) {
			result = 1;
		} else if (one.get(Calendar.MONTH) < other.get(Calendar.MONTH)) {
			result = -1;
		} else if (one.get(Calendar.DATE) > other.get(Calendar.DATE)) {
			result = 1;
		} else if (one.get(Calendar.DATE) < other.get(Calendar.DATE)) {
			result = -1;
		}
		return result;
	}
	
	
	
	@Override
	protected final void initContentView() {}
	
	
	@Override
	public void onClick(View v) {
        // Out-of-range day cells are disabled and so never deliver clicks; blank cells get no tag
        // and fall through every branch.
        if (v.equals(backButton)) {//back button
        	back();
        } else if (v.equals(headerTitle)) {//title
        	this.onBackPressed();
        } else if (v.getTag() != null) {
        	Calendar pickedDate  = CalendarUtils.getBeijingCalendar();
			// The tag holds the cell's day time in milliseconds; the rebuilt calendar is returned
			// in the launching intent under "pickedDate".
			pickedDate.setTimeInMillis((Long) v.getTag());
			this.setResult(RESULT_OK, getIntent().putExtra("pickedDate", pickedDate));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_dates_pick);

		backButton = (ImageView) findViewById(R.id.common_head_back);
		backButton.setOnClickListener(this);
		scrollContainer = (ScrollView) findViewById(R.id.scrollView);

		specialDates = DateUtil.getHolidays();
		dateMarks = DateUtil.getSpecialDays();
		pickerParam = (FlightDatePickerParam) extras.getSerializable("FlightDatepickerParam");

		setHeader(pickerParam.title);

		studentInfoView = (TextView) findViewById(R.id.calendar_railway_student_info);

		int nowToselectedDays = pickerParam.selectedFrom;
		studentInfoView.setVisibility(View.GONE);
		
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tLayout = null;
		scrollContainer.addView(mainLayout);
		mainLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(10));

		// Drawing starts on the 1st of the start month so its earlier days appear, then get
		// disabled; end is the start date plus dateRange days.
		Calendar start = (Calendar) pickerParam.startDate.clone();
		int startDay = start.get(Calendar.DAY_OF_MONTH);
		start.set(Calendar.DAY_OF_MONTH, 1);

		Calendar end = (Calendar) pickerParam.startDate.clone();
		end.add(Calendar.DAY_OF_MONTH, pickerParam.dateRange);
		// The loop count first reaches the range end and is stretched on its last pass to the end
		// of that month. Example: start on the 20th of a 31-day month with dateRange 15 gives
		// endDay 35 and end on the 4th of the next month; at i = 34 the walk is on that 4th,
		// numberDiff is 30 - 4 = 26 for a 30-day month, endDay becomes 61, and drawing runs to the
		// 30th with days after the 4th disabled.
		int endDay = startDay + pickerParam.dateRange;
		int numberDiff = 0;
		int maxDate = 0;

		for (int i = 0; i < endDay; i++) {
			// The previous month's last row is flushed before the new month header is added, so
			// every row sits under its own header.
			if (start.get(Calendar.DAY_OF_MONTH) == 1) {
				if (tLayout != null) {
					mainLayout.addView(tLayout);
				}
				tLayout = createWeekRow();
				maxDate = start.getActualMaximum(Calendar.DAY_OF_MONTH);

				View headView = LinearLayout.inflate(this,
						R.layout.calendar_head, null);
				mainLayout.addView(headView, LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView yearTextView = (TextView) headView
						.findViewById(R.id.tvYear);
				TextView monthTextView = (TextView) headView
						.findViewById(R.id.tvMonth);
				yearTextView.setText(Integer.toString(start
						.get(Calendar.YEAR)));
				monthTextView.setText(Integer.toString(start
						.get(Calendar.MONTH) + 1));

				// When the month of months other than the January, hide the
				// year
				if (start.get(Calendar.MONTH) != Calendar.JANUARY) {
					headView.findViewById(R.id.tvYearT).setVisibility(View.GONE);
					yearTextView.setVisibility(View.GONE);
				}

				// DAY_OF_WEEK counts from Sunday = 1, so a month starting on Wednesday (4) blanks
				// columns 0 to 2.
				int blankCount = start.get(Calendar.DAY_OF_WEEK) - 1;
				for (int j = 0; j < blankCount; j++) {
					TextView dayView = (TextView) tLayout.getChildAt(j);

					styleDay(dayView, 4, "");
				}
			} else if (start.get(Calendar.DAY_OF_WEEK) == 1) {// sunday
				if (tLayout != null) {
					mainLayout.addView(tLayout);
				}
				tLayout = createWeekRow();
			}

			// 填充本月最后一天之后的空白部分
			if (start.get(Calendar.DAY_OF_MONTH) == maxDate) {
				// Pads after the month's last day, e.g. a last day on Thursday (5) blanks columns
				// 5 and 6.
				int blankCount = 7 - start.get(Calendar.DAY_OF_WEEK);
				for (int j = 0; j < blankCount; j++) {
					TextView dayView = (TextView) tLayout.getChildAt(start
							.get(Calendar.DAY_OF_WEEK)
							+ j);
					styleDay(dayView, 4, "");
				}
			}

			TextView dayView2 = (TextView) tLayout.getChildAt(start
					.get(Calendar.DAY_OF_WEEK) - 1);
			dayView2.setText(String.valueOf(start.get(Calendar.DAY_OF_MONTH)));
			dayView2.setTag(start.getTimeInMillis());

			// The style calls below run in this order and later ones override earlier ones:
			// normal, holiday label, weekend colour, adjusted day, today, selected, then
			// out-of-range disable.
			styleDay(dayView2, 1, "");

			// 节假日
			for (Map.Entry<Calendar, String> entry : specialDates.entrySet()) {
				Calendar holiDay = entry.getKey();
				String specialDay = entry.getValue();
				int diff = compareDate(start, holiDay);
				if (diff == 0) {
					styleDay(dayView2, 6, specialDay);
				}
			}

			// 周末 星期六/日
			int week = start.get(Calendar.DAY_OF_WEEK);
			if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
				styleDay(dayView2, 7, "");
			}
			
			// 调休 休息/ 上班
			for (int i1 = 0; i1 < dateMarks.size(); i1++) {
				DayEntry dayEntry = dateMarks.get(i1);
				if (compareDate(start, dayEntry.getDate()) == 0) {
					if (dayEntry.isHoliday()) {
						styleDay(dayView2, 7, "");
						break;
					} else {
						styleDay(dayView2, 1, "");
					}
				}
			}

			// 今天
			if (compareDate(start, DateUtil.getNow()) == 0) {
				styleDay(dayView2, 2, "");
				dayView2.setText("今天");
			}

			// 当前选中
			if (compareDate(start, pickerParam.selectedDay) == 0) {
				styleDay(dayView2, 5, "");
			}

			// 在最小日期之前或最大日期之后
			if (compareDate(start, pickerParam.startDate) == -1) {
				styleDay(dayView2, 3, "");
			}else if (compareDate(start, pickerParam.selectedDay) == 0){
				dayView2.setSelected(true);
			}else if (compareDate(start, end) == 1) {
				styleDay(dayView2, 3, "");
			}

			if (i == (endDay - 1)) {
				numberDiff = maxDate - start.get(Calendar.DAY_OF_MONTH);
				endDay = numberDiff + endDay;
			}

			start.add(Calendar.DAY_OF_MONTH, 1);
		}

		if (tLayout != null) {
			mainLayout.addView(tLayout);
		}
	}
	private static ColorStateList createTextColors(int color) {
		// ColorStateList uses the first state set that matches, so order matters: pressed or
		// selected while enabled gives white, any other enabled state gives the passed colour, and
		// the empty set placed last catches disabled cells.
		return new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed, // Pressed and
				android.R.attr.state_enabled, // Enabled
				}, new int[] { android.R.attr.state_selected, // Selected and
				android.R.attr.state_enabled,// Enabled
				}, new int[] { android.R.attr.state_enabled, // Enabled
				},
				new int[] {} }, new int[] { Color.WHITE, // Pressed
				Color.WHITE, // Selected
				color, // Normal
				-4408132, // Disabled as gray
				});
	}
	
	private void styleDay(TextView dayView, int style, String txt) {
		switch (style) {
		case 1: // normal
			dayView.setTextColor(createTextColors(-13421773));
			dayView.setBackgroundColor(Color.WHITE);
			break;
		case 2: // today
			dayView.setTextColor(createTextColors(-39424));
			//控制字体大小
			if(dayView.getText().toString().length() > 2){   
                dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 12);   
            }
			dayView.setText(dayView.getText().toString() + "\n今天");
			break;
		case 3: // disabled
			dayView.setBackgroundColor(-1);
			dayView.setTextColor(-4408132);
			dayView.setEnabled(false);
			break;
		case 4: // blank
			dayView.setBackgroundColor(-1);
			dayView.setText("");
			dayView.setEnabled(false);
			break;
		case 5: // selected
			dayView.setTextColor(createTextColors(-13421773));
			dayView.setBackgroundColor(-13388315);
			// Only the first line of the text is kept. A title longer than two characters adds its
			// first two characters on a second line, e.g. day 15 with title "ABCD" becomes 15 over
			// AB, and a first line longer than two characters shrinks to 12 dip.
			String datesNum = dayView.getText().toString();
			if(dayView.getText().toString().contains("\n")){
				String[] dateTime = dayView.getText().toString().split("\n");
				if(dateTime.length > 0){   
					datesNum = dateTime[0];
	            }else{   
	            	datesNum = dayView.getText().toString();
	            }
			}
			//控制字体大小
			if(datesNum.length() > 2){   
				dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 12);   
            }
			if (pickerParam.title.length() > 2) {   
	                String str = pickerParam.title.substring(0, 2);   				                
	                dayView.setText(datesNum + "\n" + str);
			} 
			
			break;
		case 6: // holiday label
			dayView.setText(txt);
			dayView.setBackgroundColor(-1);
			break;
		case 7: //week end SAT/SUN
			dayView.setTextColor(-13395712);
			break;
		default:
			break;
		}
	}

	private LinearLayout createWeekRow() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				dpToPx(42)));
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// Seven equal-weight cells with Sunday in column 0; each sends its clicks to this
		// activity.
		for (int i = 0; i < 7; i++) {
			TextView dayView = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);
			params.setMargins(1, 1, 0, 0);
			dayView.setLayoutParams(params);
			dayView.getPaint().setFakeBoldText(true);
			dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 15);
			dayView.setGravity(Gravity.CENTER);
			dayView.setOnClickListener(this);
			dayView.setPadding(dpToPx(2), 0, dpToPx(2), 0);
			layout.addView(dayView, i);
		}
		return layout;
	}

}
