/*
 * Shows the trains found between a departure and an arrival station on one travel date, and lets
 * the user sort, filter, change the date and pick a train to book. initViews reads the stations,
 * date and filter flags from the launching intent, wires the views and calls searchTrains.
 * onRequestResult parses the JSON reply into allTrains through parseTrainList, reapplies the saved
 * filter selections and calls refreshTrainList. refreshTrainList rebuilds filteredTrains, which
 * TrainListAdapter renders. The shared state is filterMode, onlyHasTickets, the two time-window
 * arrays and sortType, and isFilteredOut reads the arrays, so resetFilters must run before the
 * first list refresh.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.PullDownRefreshingListView;
import com.velralio.activity.others.DatesPickerActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.FlightDatePickerParam;
import com.velralio.entity.SelectSerchChildInfo;
import com.velralio.entity.User;
import com.velralio.entity.hotel.HotelSearchChildDataInfo;
import com.velralio.entity.hotel.HotelSearchDataInfo;
import com.velralio.entity.railway.TrainNumber;
import com.velralio.entity.railway.TrainSeat;
import com.velralio.entity.railway.request.SeachTrainRequst;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.entity.Group;
import com.velralio.train.prefs.TrainPreferences;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.DateUtil;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Screen state lives in fields that the click handlers, onActivityResult and onRequestResult all
 * change, and every list change is funnelled through refreshTrainList so the filters and the sort
 * order are applied together.
 */
public class RailwaySearchListActivity extends BaseVolleyActivity<IResponse>
		implements PullDownRefreshingListView.OnRefreshListener {

	/**
	 * Sort mode read by TrainSortComparator and updateSortHighlight: 1 and 2 sort by departure
	 * time, 3 and 4 by duration, 5 and 6 by lowest price. The odd value sorts ascending and the
	 * even value descending, and each column click toggles within its own pair.
	 */
	private int sortType = 1;
	
	private String travelDateText;
	private TextView dateView;
	private TextView titleView;
	
	private TextView leftArrowText;
	private TextView rightArrowText;
	private ImageView leftArrowIcon;
	private ImageView rightArrowIcon;
	
	private TextView priceSortText;
	private TextView leaveSortText;
	private TextView durationSortText;
	private TextView filterText;
	private ImageView filterIcon;
	
	/**
	 * Used both to parse the date text into travelDate and to format shifted dates for new
	 * searches; initViews sets its time zone to GMT+8 before the first parse.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Date travelDate;
	private Calendar selectedCalendar;
	
	private PullDownRefreshingListView resultListView; 
	private ViewSwitcher resultSwitcher;
	/**
	 * Reads filteredTrains directly, so that list must only be replaced in place and followed by
	 * notifyDataSetChanged, as refreshTrainList does.
	 */
	public TrainListAdapter adapter = new TrainListAdapter();
	
	private LinearLayout tipsLayout;
	private CheckBox gdcCheckBox;
	private CheckBox hasTicketsCheckBox;
	
	/**
	 * Filter option labels filled by resetFilters; the index of a matching label becomes
	 * filterMode or a time-window flag index.
	 */
	String[] trainTypeOptions;
	String[] timeRangeOptions;
	
	private String departStation;
	private String arriveStation;
	/**
	 * 0 means any train type, 1 keeps only numbers starting with G, D or C, and 2 keeps only the
	 * other numbers; the values match the indexes of trainTypeOptions.
	 */
	private int filterMode;
	/**
	 * Filled from getBoolean, so it is never null here; when true, trains whose ypCode is 0 are
	 * dropped by isFilteredOut and the trailing ypCode 0, 3 and 4 group is left out by
	 * refreshTrainList.
	 */
	private Boolean onlyHasTickets;
	/**
	 * Five flags aligned with timeRangeOptions; index 0 means no time restriction, and indexes 1
	 * to 4 are six-hour windows checked against departure minutes, such as 360 to 720 for index 2.
	 */
	private boolean[] departTimeFilter;
	private boolean[] arriveTimeFilter;
	
	/**
	 * Selections exchanged with RailwayListFilterOptimizeActivity and reapplied after every search
	 * response.
	 */
	private SelectSerchChildInfo filterInfo;
	
	/**
	 * Kept so a booking can resume after the login screen returns under request code 1234.
	 */
	private TrainNumber selectedTrain;
	
	/**
	 * Header fields copied from the last search response in onRequestResult.
	 */
	public boolean isError;
	public String errorMessage;
	/**
	 * Every train parsed from the last response; filteredTrains is the sorted, filtered subset
	 * that the adapter shows.
	 */
	public List<TrainNumber> allTrains = new ArrayList<TrainNumber>();
	public List<TrainNumber> filteredTrains = new ArrayList<TrainNumber>();
	public int bookStatus;
	public JSONObject moreInfo;
	/**
	 * A non-zero value makes onRequestResult show controllerMessage in the tips banner.
	 */
	public int controllerFlag;
	String controllerMessage = "";
	/**
	 * When this is "1" and moreInfo is present, the response suggests another station pair, whose
	 * names are stored in fromStationName and toStationName.
	 */
	public String hasMoreInfo;
	public String fromStationName;
	public String toStationName;
	
	private View footerView;
	private TextView footerText;
	private TextView noTrainText;
	private LinearLayout noTrainLayout;
	/**
	 * Set by onRefresh so that the next onRequestResult stops the pull-down animation.
	 */
	private boolean refreshing = false;

	/**
	 * Adapter over filteredTrains that uses the view-holder pattern, so every branch of getView
	 * must set each field and not leave text from a recycled row.
	 */
	private final class TrainListAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return filteredTrains.size();
		}

		@Override
		public final Object getItem(int position) {
			return filteredTrains.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates train_list_item only when there is no view to recycle, and caches the child
		 * views in the tag.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(RailwaySearchListActivity.this).inflate(
						R.layout.train_list_item, null);
				holder = new ViewHolder();
				holder.trainNumberText = (TextView) convertView.findViewById(R.id.train_item_number);
				holder.lowPriceText = (TextView) convertView.findViewById(R.id.train_item_lowprice);
				holder.startStationIcon = convertView.findViewById(R.id.train_item_isstart);
				holder.startStationText = (TextView) convertView.findViewById(R.id.train_item_startstop);
				holder.startTimeText = (TextView) convertView.findViewById(R.id.train_item_starttime);
				holder.durationText = (TextView) convertView.findViewById(R.id.train_item_duration);
				holder.endStationIcon = convertView.findViewById(R.id.train_item_isend);
				holder.endStationText = (TextView) convertView.findViewById(R.id.train_item_endstop);
				holder.endTimeText = (TextView) convertView.findViewById(R.id.train_item_endtime);
				holder.leftTicketsText = (TextView) convertView.findViewById(R.id.train_item_leftTickets);
				holder.seatTicket2Text = (TextView)convertView.findViewById(R.id.train_item_tickets_2);
				holder.seatTicket3Text = (TextView)convertView.findViewById(R.id.train_item_tickets_3);
				holder.seatTicket4Text = (TextView)convertView.findViewById(R.id.train_item_tickets_4);
				holder.hongbaoIcon = (TextView) convertView.findViewById( R.id.train_item_red_img );

			 	convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is an index into filteredTrains itself, while selectTrain receives
			// positions shifted by one.
			TrainNumber entity = filteredTrains.get(position);
			holder.trainNumberText.setText(entity.number);
			// A "1" in fromIsFirst selects the ic_shi drawable; any other value, null included,
			// selects ic_guo. toIsLast works the same way with ic_zhong.
			if ("1".equals(entity.fromIsFirst)) {
				holder.startStationIcon.setBackgroundResource(R.drawable.ic_shi);
			} else {
				holder.startStationIcon.setBackgroundResource(R.drawable.ic_guo);
			}
			holder.startStationText.setText(entity.fromName);
			holder.startTimeText.setText(entity.fromTime);
			// Shortens the units and adds a prefix; for example "2小时30分钟" becomes "历时2时30分".
			// parseTrainList never leaves duration empty, since it falls back to "未知".
			String duration = entity.duration;
			if (duration.contains("分钟")) {
				duration = duration.replace("分钟", "分");
			}
			if (duration.contains("小时")) {
				duration = duration.replace("小时", "时");
			}
			duration = "历时" + duration;
			holder.durationText.setText(duration);
			if ("1".equals(entity.toIsLast)) {
				holder.endStationIcon.setBackgroundResource(R.drawable.ic_zhong);
			} else {
				holder.endStationIcon.setBackgroundResource(R.drawable.ic_guo);
			}
			holder.endStationText.setText(entity.toName);
			holder.endTimeText.setText(entity.toTime);
			
			// A comma-terminated list of seat names and ticket text built in parseTrainList.
			// String.split drops trailing empty strings, so "A有,B无," gives 2 parts, and only the
			// first four parts are ever shown.
			String leftToikcet = entity.displayLeftTickets;
			
			if(!AppUtils.isEmpty(leftToikcet)){
				int nums = leftToikcet.split(",").length;
				if(nums == 1){
					holder.leftTicketsText.setText(leftToikcet.split(",")[0]);
					holder.seatTicket2Text.setText("");
					holder.seatTicket3Text.setText("");
					holder.seatTicket4Text.setText("");
				}else if(nums == 2){
					holder.leftTicketsText.setText(leftToikcet.split(",")[0]);
					holder.seatTicket2Text.setText(leftToikcet.split(",")[1]);
					holder.seatTicket3Text.setText("");
					holder.seatTicket4Text.setText("");
				}else if(nums == 3){
					holder.leftTicketsText.setText(leftToikcet.split(",")[0]);
					holder.seatTicket2Text.setText(leftToikcet.split(",")[1]);
					holder.seatTicket3Text.setText(leftToikcet.split(",")[2]);
					holder.seatTicket4Text.setText("");
				}else if(nums >= 4){
					holder.leftTicketsText.setText(leftToikcet.split(",")[0]);
					holder.seatTicket2Text.setText(leftToikcet.split(",")[1]);
					holder.seatTicket3Text.setText(leftToikcet.split(",")[2]);
					holder.seatTicket4Text.setText(leftToikcet.split(",")[3]);
				}
			} else {
				// recycled rows must not keep another train's tickets
				holder.leftTicketsText.setText("");
				holder.seatTicket2Text.setText("");
				holder.seatTicket3Text.setText("");
				holder.seatTicket4Text.setText("");
			}
			
			// Shows the marker only for an isHongbaoAvailable value of exactly 1.
			if ( 1 == entity.isHongbaoAvailable ) {
				holder.hongbaoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hongbaoIcon.setVisibility(View.GONE);
			}

			// The SPANNABLE buffer type is needed because highlightPrice casts the text to
			// Spannable. For "¥120起" the spans cover indexes 0 to 4, which is "¥120", and leave
			// the trailing "起" plain.
			holder.lowPriceText.setText("¥" + entity.lowestPrice + "起", TextView.BufferType.SPANNABLE);
			// The price is grey when the train is bookable (canBook 1) or its ypCode is 0, and red
			// otherwise.
			if (entity.canBook == 1||entity.ypCode == 0) {
				highlightPrice(holder.lowPriceText, getResources().getColor(R.color.railway_text_gray));
			} else {
				highlightPrice(holder.lowPriceText, getResources().getColor(R.color.railway_text_price_red));
			}
			return convertView;
		}

		private final class ViewHolder {
			public TextView trainNumberText;
			public TextView lowPriceText;
			public View startStationIcon;
			public TextView startStationText;
			public TextView startTimeText;
			public TextView durationText;
			public View endStationIcon;
			public TextView endStationText;
			public TextView endTimeText;
			public TextView leftTicketsText;
			public TextView seatTicket2Text;
			public TextView seatTicket3Text;
			public TextView seatTicket4Text;
			public TextView hongbaoIcon;
		}
		
		// styles everything except the trailing character of the price text
		private void highlightPrice(TextView priceText, int color) {
			((Spannable) priceText.getText()).setSpan(new StyleSpan(Typeface.BOLD), 0, priceText.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable) priceText.getText()).setSpan(new ForegroundColorSpan(color), 0, priceText.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable) priceText.getText()).setSpan(new AbsoluteSizeSpan(20, true), 0, priceText.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	/**
	 * Orders trains by the int keys filled in parseTrainList, using subtraction. fromTimeV is -1
	 * when the time text had no colon, so such trains come first in mode 1. Any mode outside 1 to
	 * 6 returns 0, and because Collections.sort is stable the parsed order is then kept.
	 */
	private final class TrainSortComparator implements Comparator {
		private int sortMode;

		public TrainSortComparator(int sortMode) {
			this.sortMode = sortMode;
		}

		@Override
		public final int compare(Object o1, Object o2) {
			TrainNumber p1 = (TrainNumber) o1;
			TrainNumber p2 = (TrainNumber) o2;
			return sortMode == 2 ? p2.fromTimeV - p1.fromTimeV
					: sortMode == 1 ? p1.fromTimeV - p2.fromTimeV
							: sortMode == 4 ? p2.durationV - p1.durationV
									: sortMode == 3 ? p1.durationV - p2.durationV
											: sortMode == 5 ? p1.lowestPriceV - p2.lowestPriceV
													: sortMode == 6 ? p2.lowestPriceV - p1.lowestPriceV
															: 0;
		}
	}

	/**
	 * Requires the "date", "leave", "arrive", "onlyGDC" and "onlyHasT" extras. The date must parse
	 * before updateDateArrows, which reads travelDate.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.train_list);
		setHeader(getString(R.string.railway_search_list_title));

		Bundle bundle = getIntent().getExtras();
		travelDateText = bundle.getString("date");
		// The time zone must be set before the parse, so that the parsed midnight is Beijing time
		// and matches CalendarUtils.getBeijingCalendar in the date comparisons.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try {
			travelDate = dateFormat.parse(travelDateText);
		} catch (ParseException ex) {
		}
		departStation = bundle.getString("leave");
		arriveStation = bundle.getString("arrive");
		// The launch flag can only give mode 0 or 1; mode 2 arrives only through the filter
		// screen.
		filterMode = bundle.getBoolean("onlyGDC") ? 1 : 0;
		onlyHasTickets = bundle.getBoolean("onlyHasT");
		
		dateView = (TextView) findViewById(R.id.train_date);
		titleView = (TextView)findViewById(R.id.common_head_title);
		resultListView = (PullDownRefreshingListView)findViewById(R.id.train_list_result);
		resultSwitcher = (ViewSwitcher)findViewById(R.id.train_listswitcher);
		
		leftArrowText = (TextView)findViewById(R.id.train_arrowleft_tv);
		rightArrowText = (TextView)findViewById(R.id.train_arrowright_tv);
		leftArrowIcon = (ImageView)findViewById(R.id.train_arrowleft_img);
		rightArrowIcon = (ImageView)findViewById(R.id.train_arrowright_img);
		
		priceSortText = (TextView)findViewById(R.id.train_sort_price_tv);
		leaveSortText = (TextView)findViewById(R.id.train_sort_leave_tv);
		durationSortText = (TextView)findViewById(R.id.train_sort_duration);
		filterText = (TextView)findViewById(R.id.train_sort_filter_tv);
		filterIcon = (ImageView)findViewById(R.id.train_filtersymbol);
		
		// The footer is inflated here but added to the list only when a response carries a station
		// suggestion.
		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_railway, null);
		noTrainLayout = (LinearLayout) findViewById(R.id.recommend_railway_ll_no_train);
		footerText = (TextView) footerView.findViewById(R.id.list_footer_railway_textview);
		noTrainText = (TextView) findViewById(R.id.recommend_railway_textview_no_train);
		// The footer and the empty-result layout both start a search for the suggested station
		// pair in onClick.
		footerView.findViewById(R.id.list_footer_railway).setOnClickListener(this);
		noTrainLayout.setOnClickListener(this);
		resultListView.setAdapterAndUpdateTime(adapter);
		resultListView.setOnItemClickListener(new SearchListItemClickListener(this));
		resultListView.setOnRefreshListener(this);
		findViewById(R.id.train_date).setOnClickListener(this);
		findViewById(R.id.train_sort_leave).setOnClickListener(this);
		findViewById(R.id.train_sort_range).setOnClickListener(null);
		findViewById(R.id.train_sort_price).setOnClickListener(this);
		findViewById(R.id.train_arrowleft).setOnClickListener(this);
		findViewById(R.id.train_arrowright).setOnClickListener(this);
		findViewById(R.id.train_list_filter_btn).setOnClickListener(this);
		findViewById(R.id.train_sort_timeconsum).setOnClickListener(this);
		findViewById(R.id.train_filt_layout).setOnClickListener(this);
		gdcCheckBox = (CheckBox) findViewById(R.id.train_filt_type);
		gdcCheckBox.setOnClickListener(this);
		hasTicketsCheckBox = (CheckBox) findViewById(R.id.train_filt_hasTickets);
		hasTicketsCheckBox.setOnClickListener(this);
		findViewById(R.id.train_filt_submit).setOnClickListener(this);
		findViewById( R.id.common_head_refresh ).setVisibility( View.GONE );
		
		tipsLayout = (LinearLayout)findViewById(R.id.train_list_tips);
		dateView.setText(travelDateText);
		updateDateArrows();
		// The inline filter panel checkboxes start from the launch flags; the panel's submit reads
		// them back.
		gdcCheckBox.setChecked(filterMode == 1);
        hasTicketsCheckBox.setChecked(onlyHasTickets);
		
        // resetFilters must run before the search, because the response path ends in
        // refreshTrainList, which indexes the time-filter arrays.
        resetFilters();
        updateSortHighlight();
        searchTrains(travelDateText, -1);
	}
	
	/**
	 * Restores the unrestricted state: fresh five-flag arrays, option labels and an empty
	 * filterInfo. When mode 1 is active, it seeds filterInfo with the G/D/C entry under the "车次类型"
	 * parent, so the filter screen opens with it preselected.
	 */
	private void resetFilters() {
		departTimeFilter = new boolean[5];
        departTimeFilter[0] = true;
        arriveTimeFilter = new boolean[5];
        arriveTimeFilter[0] = true;
        
        trainTypeOptions = new String[] { "车次类型不限", "动车/高铁(G/D/C开头)", "普通(Z/K/T数字等开头)" };
        timeRangeOptions = new String[] { "时间不限", "凌晨(0-6点)", "上午(6-12点)", "下午(12-18点)", "晚间(18-24点)" };
        
        HotelSearchChildDataInfo dataInfo;
        Group group = new Group();
        filterInfo = new SelectSerchChildInfo(group);        
        
        // Mode 2 collapses to 0, so a reset can only keep the G/D/C mode.
        filterMode = filterMode == 1 ? 1 : 0;
        if(filterMode == 1){
        	dataInfo = new HotelSearchChildDataInfo();        			
		    HotelSearchDataInfo parent = new HotelSearchDataInfo();
			parent.setName("车次类型");
			dataInfo.setName("动车/高铁(G/D/C开头)");
			dataInfo.setParentInfo(parent);
			group.add(dataInfo);
        }
		
		// Also persists the mode and resets the time flags, which needs timeRangeOptions set
		// first.
		updateFilterButton();
	}

	/**
	 * The left arrow is enabled only when the selected date is after today, and the right arrow
	 * only while it is fewer than 178 days from today. onClick applies the same two bounds. The
	 * method also refreshes selectedCalendar, which the date picker receives as its preselected
	 * day.
	 */
	private void updateDateArrows() {
		Calendar todayCale = CalendarUtils.getBeijingCalendar();
		// Cloning the Beijing calendar keeps its time zone for the travelDate comparison.
		Calendar tempDate = (Calendar) todayCale.clone();
		tempDate.setTime(travelDate);
		selectedCalendar = tempDate;
		if (CalendarUtils.diffByFields(tempDate, todayCale) > 0) {
			leftArrowText.setTextColor(getResources().getColor(R.color.common_white));
			leftArrowIcon.setBackgroundResource(R.drawable.ic_arrow_left);			
		} else {
			leftArrowText.setTextColor(Color.parseColor("#66ffffff"));
			leftArrowIcon.setBackgroundResource(R.drawable.ic_arrow_left_dis);
		}
		if (CalendarUtils.daysBetween(tempDate, todayCale) < 178) {
			rightArrowText.setTextColor(getResources().getColor(R.color.common_white));
			rightArrowIcon.setBackgroundResource(R.drawable.ic_arrow_right);			
		} else {
			rightArrowText.setTextColor(Color.parseColor("#66ffffff"));
			rightArrowIcon.setBackgroundResource(R.drawable.ic_arrow_right_dis);
		}
	}
	
	/**
	 * Colours the active column red and grey for the other two. For the active column it shows the
	 * ic_xiaodaoda_pre symbol in the odd (ascending) modes and ic_dadaoxiao_pre in the even ones;
	 * any other sortType leaves the views unchanged.
	 */
	private void updateSortHighlight() {
		switch (sortType) {
		case 1:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_xiaodaoda_pre);
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;

		case 2:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_dadaoxiao_pre);
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;

		case 3:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_xiaodaoda_pre);
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;

		case 4:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_dadaoxiao_pre);
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;

		case 5:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_xiaodaoda_pre);
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;

		case 6:
			leaveSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			durationSortText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			priceSortText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			findViewById(R.id.train_sortsymbol_price).setBackgroundResource(R.drawable.ic_dadaoxiao_pre);
			findViewById(R.id.train_sortsymbol_leave).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			findViewById(R.id.train_sortsymbol_timeconsum).setBackgroundResource(R.drawable.ic_xiaodaoda_nor);
			break;
		}
	}
	
	/**
	 * Rebuilds filteredTrains from allTrains and switches the ViewSwitcher to the list (child 0),
	 * or to the empty view (child 1) when nothing survives.
	 */
	private void refreshTrainList() {
		resultSwitcher.setDisplayedChild(0);
		
		filteredTrains.clear();
		// bookable trains first, sorted; sold-out ones appended unsorted
		for (TrainNumber entity : allTrains) {
			// ypCode 0, 3 and 4 form the trailing group; the other trains are sorted by sortType.
			// For example, with A (ypCode 1, 600 minutes), B (ypCode 0) and C (ypCode 1, 480
			// minutes) in mode 1, the list becomes C, A, B.
			if (entity.ypCode != 4 && entity.ypCode != 3&&entity.ypCode != 0&&!isFilteredOut(entity)) {
				filteredTrains.add(entity);
			}
		}
		Collections.sort(filteredTrains, new TrainSortComparator(sortType));
		for (TrainNumber entity : allTrains) {
			// The trailing group keeps the order of allTrains and is skipped completely when only
			// trains with tickets are wanted.
			if (!onlyHasTickets && !isFilteredOut(entity) && (entity.ypCode == 4 || entity.ypCode == 3||entity.ypCode == 0)) {
				filteredTrains.add(entity);
			}
		}	
		
		// The adapter is notified before the empty check, so an emptied list does not leave stale
		// rows behind the empty view.
		adapter.notifyDataSetChanged();
		
		// The no-train message is shown only when the last response suggested a station pair with
		// both names present; otherwise it is hidden.
		if(filteredTrains.size() == 0){
			
			if(("1".equals(hasMoreInfo))&&(moreInfo != null)){
				if(!TextUtils.isEmpty(fromStationName)&&!TextUtils.isEmpty(toStationName)){
					// Tapping the message searches the suggested station pair.
					noTrainLayout.setVisibility(View.VISIBLE);
					String x = "查看 <font color ='#41A4EB'>" + fromStationName + "-" + toStationName + "</font> 全部列车";
					noTrainText.setText(Html.fromHtml(x));
				}
			} else {
				noTrainLayout.setVisibility(View.GONE);
			}
			
			resultSwitcher.setDisplayedChild(1);
		} 
	}
	
	// true when the train is excluded by the current filters
	private boolean isFilteredOut(TrainNumber train) {
		// Every window is inclusive at both ends, so 360 (06:00) passes both window 1 and window
		// 2. A fromTimeV or toTimeV of -1 passes no window and is kept only while flag 0 is set.
		// For example, with departTimeFilter [false,false,true,false,false], a train leaving at
		// 480 is kept and one leaving at 1200 is dropped.
		return (filterMode == 1 && !train.number.startsWith("G") && !train.number.startsWith("D") && !train.number.startsWith("C"))
				|| (filterMode == 2 && (train.number.startsWith("G") || train.number.startsWith("D") || train.number.startsWith("C"))) || (onlyHasTickets && train.ypCode == 0)
				|| !(departTimeFilter[0] || (departTimeFilter[1] && train.fromTimeV >= 0 && train.fromTimeV <= 360)
						|| (departTimeFilter[2] && train.fromTimeV >= 360 && train.fromTimeV <= 720) || (departTimeFilter[3] && train.fromTimeV >= 720 && train.fromTimeV <= 1080) || (departTimeFilter[4] && train.fromTimeV >= 1080 && train.fromTimeV <= 1440))
				|| !(arriveTimeFilter[0] || (arriveTimeFilter[1] && train.toTimeV >= 0 && train.toTimeV <= 360)
						|| (arriveTimeFilter[2] && train.toTimeV >= 360 && train.toTimeV <= 720) || (arriveTimeFilter[3] && train.toTimeV >= 720 && train.toTimeV <= 1080) || (arriveTimeFilter[4] && train.toTimeV >= 1080 && train.toTimeV <= 1440));
	}
	
	/**
	 * Shows the filter button as active only in mode 1, and resets any other mode to 0. It
	 * persists the G/D/C choice through TrainPreferences and resets both time arrays to
	 * unrestricted. The loop uses the length of timeRangeOptions, which must stay equal to the
	 * five-element arrays.
	 */
	private void updateFilterButton() {
		if (filterMode == 1) {
			filterText.setTextColor(getResources().getColor(R.color.railway_filter_red));
			filterIcon.setBackgroundResource(R.drawable.ic_shaixuan);
		} else {
			filterMode = 0;
			filterText.setTextColor(getResources().getColor(R.color.railway_text_gray));
			filterIcon.setBackgroundResource(R.drawable.ic_shaixuan_nor);
		}
		TrainPreferences.getInstance();
		TrainPreferences.setGao(this, filterMode == 1);
		
		int timeRangeOptionsLength = timeRangeOptions.length;
		for (int i = 0; i < timeRangeOptionsLength; i++) {
			if (i == 0) {
				departTimeFilter[i] = true;
				arriveTimeFilter[i] = true;
			} else {
				departTimeFilter[i] = false;
				arriveTimeFilter[i] = false;
			}
		}
	}
	
	/**
	 * While isWindowLocked is true nothing runs, not even super.onClick; otherwise the matching
	 * case runs and super.onClick always follows.
	 */
	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		// Searches the suggested pair on the current date; the filters are kept, unlike the footer
		// case.
		case R.id.recommend_railway_ll_no_train:
			departStation = fromStationName;
			arriveStation = toStationName;
			searchTrains(travelDateText, -1);
			break;
			
		// Refuses to go before today. The new date is only requested here: travelDate and
		// travelDateText change when the response echoes startDate.
		case R.id.train_arrowleft:
			Calendar todayCale = CalendarUtils.getBeijingCalendar();
			Calendar tempDate = (Calendar) todayCale.clone();
			tempDate.setTime(travelDate);
			if (CalendarUtils.diffByFields(tempDate, todayCale) <= 0) {
				AppUtils.showMessage(this, null, getString( R.string.flightsearch_warning_beforetoday ) );

				break;
			}
			// shiftDate moves one day from travelDate, and the result is formatted as yyyy-MM-dd
			// for the request.
			searchTrains(dateFormat.format(shiftDate(-1)), -1);
			break;

		// Opens the picker on the current selection with a 179-day range from today; the picked
		// day comes back under request code 1.
		case R.id.train_date:
			Bundle b = new Bundle();
			FlightDatePickerParam params = new FlightDatePickerParam();
			params.title = "出发日期"; 
			params.selectedDay = selectedCalendar;
			params.startDate = DateUtil.getNow();
			int dateRange = 179;
			params.dateRange = dateRange;
			params.selectedFrom = 3;
			b.putSerializable("FlightDatepickerParam", params);
			Intent intent1 = new Intent();
			intent1.putExtras(b);
			intent1.setClass(this, DatesPickerActivity.class);
			startActivityForResult(intent1, 1);
			if (Integer.valueOf(Build.VERSION.SDK_INT) > 4) {
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;

		// The same 178-day bound that updateDateArrows uses to grey out this arrow.
		case R.id.train_arrowright:
			Calendar todayCale2 = CalendarUtils.getBeijingCalendar();
			Calendar tempDate2 = (Calendar) todayCale2.clone();
			tempDate2.setTime(travelDate);
			if (CalendarUtils.daysBetween(tempDate2, todayCale2) >= 178) {
				AppUtils.showMessage(this, null, getString( R.string.train_warning_after20today ));
				break;
			}
			searchTrains(dateFormat.format(shiftDate(1)), -1);
			break;

		// The first click on a column picks its ascending mode (1, 3 or 5), and a repeated click
		// flips to the descending one. The list is re-sorted locally with no new request.
		case R.id.train_sort_leave:
			sortType = sortType == 1 ? 2 : 1;
			updateSortHighlight();
			refreshTrainList();
			break;

		case R.id.train_sort_timeconsum:
			sortType = sortType == 3 ? 4 : 3;
			updateSortHighlight();
			refreshTrainList();
			break;

		case R.id.train_sort_price:
			sortType = sortType == 5 ? 6 : 5;
			updateSortHighlight();
			refreshTrainList();
			break;

		// Switches to the suggested pair and clears all filters. filterMode is zeroed before
		// resetFilters so that no G/D/C entry is seeded. The reset happens before the asynchronous
		// response, which then reapplies the new, empty filterInfo.
		case R.id.list_footer_railway:
			departStation = fromStationName;
			arriveStation = toStationName;
			searchTrains(travelDateText, -1);
			
			filterMode = 0;
			resetFilters();
			
			break;

		// Hands the current selections to the filter screen under request code 0; onActivityResult
		// reads the edited copy back.
		case R.id.train_list_filter_btn:
			Intent intent = new Intent(this, RailwayListFilterOptimizeActivity.class);
			intent.putExtra("from", 4);
			intent.putExtra("selectInfo", filterInfo);
			startActivityForResult(intent, 0);

			break;

		// Tapping outside the panel and tapping submit both apply the checkboxes, hide the panel,
		// persist both flags and refilter locally without a new request.
		case R.id.train_filt_layout:
		case R.id.train_filt_submit:
			onlyHasTickets = hasTicketsCheckBox.isChecked();
			filterMode = gdcCheckBox.isChecked() ? 1 : 0;
			findViewById(R.id.train_filt_layout).setVisibility(View.GONE);
			findViewById(R.id.train_list_filter_btn).setSelected(false);
			TrainPreferences.getInstance();
			TrainPreferences.setGao(this, filterMode == 1);
			TrainPreferences.getInstance();
			TrainPreferences.setHasTicket(this, onlyHasTickets);
			refreshTrainList();
			break;
		}
		super.onClick(v);
	}

	/**
	 * The position is offset by one: position 1 maps to filteredTrains index 0, and position 0 or
	 * any position past the list size is ignored. A logged-out user goes to login first, and the
	 * booking resumes in onActivityResult under request code 1234.
	 */
	protected final void selectTrain(int position) {
		if (position <= 0 || position > filteredTrains.size()) {
			return;
		}
		selectedTrain = filteredTrains.get(position - 1);
		if(!User.getInstance().isLogin()){
			Intent intent1 = new Intent(RailwaySearchListActivity.this, LoginActivity.class);
			intent1.putExtra("comefrom", 3);
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent1, 1234);
		}else{
			openOrderFillin(selectedTrain, RailwayOrderFillinActivity.class);
		}
	}

	/**
	 * Passes the chosen train and the travel date text as serializable extras.
	 */
	private void openOrderFillin(TrainNumber train, Class<? extends BaseVolleyActivity> clazz) {
		Intent intent1 = new Intent(RailwaySearchListActivity.this, clazz);
		intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle b = new Bundle();
		b.putSerializable("train", train);
		b.putSerializable("leavedate", travelDateText);
		intent1.putExtras(b);
		startActivity(intent1);
	}
	
	/**
	 * Any other key, or Back while the panel is hidden, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		// Back closes the filter panel first instead of leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (findViewById(R.id.train_filt_layout).getVisibility() == View.VISIBLE)) {
			findViewById(R.id.train_filt_layout).setVisibility(View.GONE);
			findViewById(R.id.train_list_filter_btn).setSelected(false);
			return true;
		}
		return super.onKeyDown(keyCode, paramKeyEvent);
	}
	
	/**
	 * Calendar is lenient by default, so adding one to the last day of a month rolls into the next
	 * month's first day. The time zone is Beijing, to match how travelDate was parsed.
	 */
	private Date shiftDate(int moveDays) {
		Calendar searchDatec = CalendarUtils.getBeijingCalendar();
		searchDatec.setTime(travelDate);
		searchDatec.set(Calendar.DATE, searchDatec.get(Calendar.DATE) + moveDays);
		return searchDatec.getTime();
	}
	
	/**
	 * Results that are not RESULT_OK are ignored, so a cancelled login or picker changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			if (data != null) {
			// Entries are grouped by their parent name: a train-type entry sets filterMode
			// directly, and time entries are joined as comma-terminated name lists.
			filterInfo = (SelectSerchChildInfo) data.getSerializableExtra("selectInfo");

			String departTimes = "";
			String arriveTimes = "";
			
			for (HotelSearchChildDataInfo dataInfo : filterInfo.getChildDataInfos()) {
				String parentNameID = dataInfo.getParentName();
				if (parentNameID.equals(getString(R.string.train_type))) {
					applyTrainTypeFilter(dataInfo.getName());	
				} 
				if (parentNameID.equals(getString(R.string.train_leave_time_not))) {
					departTimes = departTimes + dataInfo.getName() + ","; 
				} 
				if (parentNameID.equals(getString(R.string.train_arrive_time_not))) {
					arriveTimes = arriveTimes + dataInfo.getName() + ","; 
				}
			}
			
			// An empty list is replaced by ",", which String.split turns into an empty array, so
			// the matching flags stay at the unrestricted index 0 alone.
			applyDepartTimeFilter(departTimes.length() > 0 ? departTimes : ",");
			applyArriveTimeFilter(arriveTimes.length() > 0 ? arriveTimes : ",");
			
			// With no selections left, the filter button returns to its inactive look and the mode
			// goes to 0; otherwise the button is painted active here without calling
			// updateFilterButton, which would reset the time flags just applied.
			if(filterInfo.getChildDataInfos().size() <= 0  ){
				filterMode = 0;
				updateFilterButton();
			}else{
				filterText.setTextColor(getResources().getColor(R.color.railway_filter_red));
				filterIcon.setBackgroundResource(R.drawable.ic_shaixuan);
			}
			
			refreshTrainList();
		}
			break;

		case 1:
			if (data != null) {
				// The picked Calendar is formatted through DateUtil and parsed again, so that
				// travelDate and travelDateText agree before the arrows and the search use them.
				selectedCalendar = (Calendar) data.getSerializableExtra("pickedDate");
				travelDateText = DateUtil.formatDate(selectedCalendar);
				try {
					travelDate = dateFormat.parse(travelDateText);
				} catch (ParseException ex) {
				}
				dateView.setText(travelDateText);
				updateDateArrows();
				searchTrains(travelDateText, -1);
			}
			break;
		// Reached only with RESULT_OK from the login screen, and uses the train saved by
		// selectTrain.
		case 1234:
			openOrderFillin(selectedTrain, RailwayOrderFillinActivity.class);
			break;
		}
	}

	/**
	 * Sets filterMode to the index of the first option label that contains the name; for example
	 * "动车/高铁(G/D/C开头)" gives 1 and "车次类型不限" gives 0. A name that matches no label leaves the mode
	 * unchanged. The G/D/C choice is persisted either way.
	 */
	private void applyTrainTypeFilter(String filterStr) {
		int trainTypeOptionsLen = trainTypeOptions.length;
		for (int i = 0; i < trainTypeOptionsLen; i++) {
			if (trainTypeOptions[i].contains(filterStr)) {
				filterMode = i;
				TrainPreferences.getInstance();
				TrainPreferences.setGao(this, filterMode == 1);
				break;
			}
		}
	}
	/**
	 * Rebuilds departTimeFilter from a comma-terminated list of labels, marking each option whose
	 * label contains a name. Index 0 stays true only when the list is empty, because any iteration
	 * clears it once j passes 0. For example, "上午(6-12点),晚间(18-24点)," gives
	 * [false,false,true,false,true].
	 */
	private void applyDepartTimeFilter(String filterStr) {
		String arr[] ;
		int timeRangeOptionsLen = timeRangeOptions.length;
		departTimeFilter = new boolean[5];
		departTimeFilter[0] = true;
		arr = filterStr.split(",");
		for (int i = 0; i < arr.length; i++) {
			for (int j = 0; j < timeRangeOptionsLen; j++) {
				if (timeRangeOptions[j].contains(filterStr.split(",")[i])) {
					departTimeFilter[j] = true;
				}
				if (j != 0) {
					departTimeFilter[0] = false;
				}
			}
		}
	}
	
	/**
	 * The same matching as applyDepartTimeFilter, applied to arriveTimeFilter and to arrival
	 * minutes.
	 */
	private void applyArriveTimeFilter(String filterStr) {
		String arr[] ;
		int timeRangeOptionsLen = timeRangeOptions.length;
		arriveTimeFilter = new boolean[5];
		arriveTimeFilter[0] = true;
		arr = filterStr.split(",");
		for (int i = 0; i < arr.length; i++) {
			for (int j = 0; j < timeRangeOptionsLen; j++) {
				if (timeRangeOptions[j].contains(filterStr.split(",")[i])) {
					arriveTimeFilter[j] = true;
				}
				if (j != 0) {
					arriveTimeFilter[0] = false;
				}
			}
		}
	}

	/**
	 * Sends an asynchronous search for the current station pair on the given date, and the reply
	 * is handled in onRequestResult. currentId becomes the dialog tag: -1 for ordinary searches
	 * and 0 for pull-to-refresh. Train-type filtering is not sent (trainType is 0); isFilteredOut
	 * applies it locally.
	 */
	private void searchTrains(String date, int currentId) {
		SeachTrainRequst trainRequst = new SeachTrainRequst();
		try {
			trainRequst.wrapperId = "oms0000000";
			trainRequst.startStation = departStation;
			trainRequst.endStation = arriveStation;
			trainRequst.startDate = date;
			trainRequst.trainType = 0;
			trainRequst.setDialogTag(currentId);
			trainRequst.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);

			// The reply is read as a raw string and parsed as JSON in onRequestResult.
			trainRequst.setBeanClass(3, StringResponse.class);
		} catch (JSONException e) {
			ExceptionReporter.reportException(e);
		}
		try {
			sendRequest(trainRequst, Husky.railway_startEndInfos);
		} catch (JSONException e) {
			ExceptionReporter.reportException(e);

		}
	}

	/**
	 * Handles every search reply. The refresh animation is stopped before any early return, so it
	 * ends even on a null or invalid reply.
	 */
	@Override
	public final void onRequestResult(final NetCall baseCall,
			boolean requestSuccess, final IResponse result) {
		super.onRequestResult(baseCall, requestSuccess, result);
		if (refreshing) {
			resultListView.refreshComplete();
			refreshing = false;
		}
		if (result == null) {
			Toast.makeText(getApplicationContext(), "返回值为空", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject jsonObject = JSONObject.parseObject(((StringResponse) result).getRespContent());
		if (jsonObject == null) {
			return;
		}
		if (!checkJSONResponse(jsonObject)) {
			return;
		}
		JSONArray trainArray = jsonObject.getJSONArray("tickets");
		try {
			// The header fields are read before the tickets are used. On success travelDateText is
			// replaced by the server's startDate, so the date shown and the arrow bounds follow
			// the server's echo, not the requested date.
			isError = jsonObject.getBoolean("IsError");
			errorMessage = jsonObject.getString("errorMessage");

			bookStatus = jsonObject.getIntValue("bookStatus");
			moreInfo = jsonObject.getJSONObject("moreInfo");
			controllerFlag = jsonObject.getIntValue("trainItfControllerFlag");
			controllerMessage = jsonObject.getString("trainItfControllerMsg");
			if(controllerFlag != 0){
				TextView tipsView = (TextView)findViewById(R.id.train_list_tips_tv);
				tipsView.setText(controllerMessage);
				tipsLayout.setVisibility(View.VISIBLE);
			}else{
				tipsLayout.setVisibility(View.GONE);
			}
			Log.i("train", "--trainItfControllerFlag"+controllerFlag);
			
			if (isError) {
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			} else {
				travelDateText = jsonObject.getString("startDate");
				if(moreInfo != null ){
					hasMoreInfo = moreInfo.getString("isHaveMoreInfo");
				}
				try {
					travelDate = dateFormat.parse(travelDateText);
				} catch (ParseException ex) {
				}
			}
		} catch (JSONException ex) {
		}
		
		// An empty reply clears allTrains and shows the empty view directly, without
		// refreshTrainList or updateDateArrows. If a suggestion exists, its text is set; otherwise
		// the suggestion layout is hidden.
		if (trainArray == null || trainArray.size() == 0) {
			allTrains.clear();
			if(("1".equals(hasMoreInfo))&&(moreInfo != null) ) {
				fromStationName = moreInfo.getString("fromStationName");
				toStationName = moreInfo.getString("toStationName");
				if(!TextUtils.isEmpty(fromStationName)&&!TextUtils.isEmpty(toStationName)){
					String x = "查看 <font color ='#41A4EB'>" + fromStationName + "-" + toStationName + "</font> 全部列车";
					noTrainText.setText(Html.fromHtml(x));
				}
			} else {
				noTrainLayout.setVisibility(View.GONE);
			} 
			
			dateView.setText(travelDateText);
			resultSwitcher.setDisplayedChild(1);
			return;
		}
		
		// The footer is added at most once, checked through getFooterViewsCount, and is removed
		// again when a reply carries no suggestion.
		if(("1".equals(hasMoreInfo))&&(moreInfo != null)){
			fromStationName = moreInfo.getString("fromStationName");
			toStationName = moreInfo.getString("toStationName");
			if(!TextUtils.isEmpty(fromStationName)&&!TextUtils.isEmpty(toStationName)){
				String x = "查看 <font color ='#41A4EB'>" + fromStationName + "-" + toStationName + "</font> 全部列车";
				if (resultListView.getFooterViewsCount() <= 0) {
					resultListView.addFooterView(footerView);
				}
				footerView.setVisibility(View.VISIBLE);
				footerText.setText(Html.fromHtml(x));
			}
		} else {
			if (resultListView.getFooterViewsCount() > 0) {
				footerView.setVisibility(View.GONE);
				resultListView.removeFooterView(footerView);
			}
		}
		
		dateView.setText(travelDateText);
		updateDateArrows();
		// Syncs the inline panel checkboxes to the state kept across searches.
		gdcCheckBox.setChecked(filterMode == 1);
		hasTicketsCheckBox.setChecked(onlyHasTickets);
		parseTrainList(trainArray);
		
		// Reapplies the saved selections to the new list and skips entries without a parent name.
		// Unlike onActivityResult, an empty time list leaves the current flags untouched instead
		// of resetting them.
		if (filterInfo != null) {
			String departTimes = "";
			String arriveTimes = "";
			for (HotelSearchChildDataInfo dataInfo : filterInfo.getChildDataInfos()) {
				String parentNameID = dataInfo.getParentName();
				if (parentNameID == null) {
					continue;
				}
				if (parentNameID.equals(getString(R.string.train_type))) {
					applyTrainTypeFilter(dataInfo.getName());	
				} 
				if (parentNameID.equals(getString(R.string.train_leave_time_not))) {
					departTimes = departTimes + dataInfo.getName() + ",";
				}			
				if (parentNameID.equals(getString(R.string.train_arrive_time_not))) {
					arriveTimes = arriveTimes + dataInfo.getName() + ",";
				}
			}
			if (departTimes.length() > 0) {
				applyDepartTimeFilter(departTimes);
			}
			if (arriveTimes.length() > 0) {
				applyArriveTimeFilter(arriveTimes);
			}
			if(filterInfo.getChildDataInfos().size() <= 0  ){
				filterMode = 0;
				updateFilterButton();
			}else{
				filterText.setTextColor(getResources().getColor(R.color.railway_filter_red));
				filterIcon.setBackgroundResource(R.drawable.ic_shaixuan);
			}
			
		}
		// Runs last, after the filter state is final, so the list reflects both the new data and
		// the reapplied filters.
		refreshTrainList();
	}
	
	/**
	 * Replaces allTrains with the parsed tickets. A JSONException stops the parse and is reported,
	 * and the trains already added are kept. duration is given in minutes and formatted for
	 * display, with "未知" when the formatted text is empty. lowestPriceV, the price sort key, comes
	 * from AppUtils.toIntOr with 0 as the fallback.
	 */
	private void parseTrainList(JSONArray tickets) {
		allTrains.clear();
		try {
			for (int i = 0; i < tickets.size(); i++) {
				JSONObject ticketJSON = tickets.getJSONObject(i);

				TrainNumber train = new TrainNumber();
				train.number = ticketJSON.getString("number");
				train.durationV = ticketJSON.getIntValue("duration");
				train.duration = StringUtils.formatDuration(train.durationV);
				if(train.duration.length() == 0){
					train.duration = "未知";
				}
				train.lowestPrice = StringUtils.formatPrice(ticketJSON.getString("lowPrice"));
				train.lowestPriceV = AppUtils.toIntOr(train.lowestPrice, 0);

				JSONObject fromJSON = ticketJSON.getJSONObject("from");
				train.fromName = fromJSON.getString("name");
				train.fromIsFirst = fromJSON.getString("first");
				train.fromTime = fromJSON.getString("time");
				train.fromTimeV = parseTimeToMinutes(train.fromTime);
				JSONObject toJSON = ticketJSON.getJSONObject("to");
				train.toName = toJSON.getString("name");
				train.toIsLast = toJSON.getString("last");
				train.toTime = toJSON.getString("time");
				train.toTimeV = parseTimeToMinutes(train.toTime);
				
				train.canBook = ticketJSON.getIntValue("ticketBookStatus");
				train.bookMsg = ticketJSON.getString("ticketBookMsg");
				train.ypCode = ticketJSON.getIntValue("ticketYpCode");
				train.ypMsg = ticketJSON.getString("ticketYpName");
				train.isHongbaoAvailable = ticketJSON.getIntValue("isHongbaoAvailable");
				
				train.displayLeftTickets = "";
				JSONArray seatsJSON = ticketJSON.getJSONArray("seats");
				for (int j = 0; j < seatsJSON.size(); j++) {
					JSONObject seatJSON = seatsJSON.getJSONObject(j);

					TrainSeat seat = new TrainSeat();
					seat.name = seatJSON.getString("name");
					seat.code = seatJSON.getString("code");
					seat.ypName = seatJSON.getString("seatYpName");
					seat.ypCode = seatJSON.getIntValue("seatYpCode");
					seat.ypMsg = seatJSON.getString("yp");
					seat.price = StringUtils.formatPrice(seatJSON.getString("price"));
					seat.lowPrice = StringUtils.formatPrice(seatJSON.getString("lowPrice"));
					seat.availablePassengerTypes = seatJSON.getString("availablePassengerTypes");
					seat.isDisplay = seatJSON.getIntValue("isDisplay");
					// Only seats flagged with isDisplay 1 add their name and ticket text to the
					// row summary; every seat still goes into seatList.
					if (1 == seat.isDisplay){
						train.displayLeftTickets += seat.name + seat.ypMsg + ",";
					}
					seat.isHongbaoAvailable = seatJSON.getIntValue("isHongbaoAvailable");
					train.seatList.add(seat);
				}
				allTrains.add(train);
			}
		} catch (JSONException ex) {
			ExceptionReporter.reportException(ex);
		}
	}
	
	// "HH:mm" to minutes of the day, -1 when there is no colon
	private static int parseTimeToMinutes(String timeText) {
		if (!timeText.contains(":")) {
			return -1;
		}
		String[] timeSplit = timeText.split("[:]");
		// For example, "08:30" gives 8 × 60 + 30 = 510. Parts that are not integers make
		// Integer.parseInt throw.
		return Integer.parseInt(timeSplit[0]) * 60 + Integer.parseInt(timeSplit[1]);
	}

	/**
	 * Stamps the pull header with the current time and searches again for the same date, with
	 * dialog tag 0; onRequestResult sees refreshing and ends the animation.
	 */
	@Override
	public void onRefresh() {
		refreshing = true;
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
		String string = sdf.format(new Date());
		TextView head_lastUpdatedTextView = (TextView) findViewById(R.id.head_lastUpdatedTextView);
		head_lastUpdatedTextView.setText("最近更新:" + string);
		searchTrains(travelDateText, 0);
	}
}
