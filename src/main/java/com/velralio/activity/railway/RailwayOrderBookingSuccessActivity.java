/*
 * Shows the confirmation screen for a booked train ticket: onCreate reads the order details from
 * the launching Intent, trims the order id, and fills the ticket, station, time and price views.
 * It also wires the buttons and creates the POI search with its listener. Later, onTaskResult
 * receives the weather query result and fills the weather panel for the arrival day. This relies
 * on arriveDateCalendar and cityName already being set. onClick handles going back, sharing a
 * screenshot with a summary text, jumping to the orders tab and opening the FAQ screen.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.elong.train.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.entity.WeatherEntity;
import com.velralio.entity.WeatherList;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.DateUtil;
import com.velralio.utils.PriceFormatter;
import com.velralio.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 火车票预订成功
 */
public class RailwayOrderBookingSuccessActivity extends BaseActivity {

	private String orderId;
	private View nextButton;
	private TextView orderNoView;
	private TextView totalPriceView;
	private TextView priceView;
	private TextView arriveDateView;
	private TextView leaveDateView;
	private TextView leaveStationView;
	private TextView arriveStationView;
	private TextView leaveTimeView;
	private TextView arriveTimeView;
	private TextView seatNumberView;
	private TextView productSeatsView;
	private TextView insurancePriceView;
	private View manageOrderLinkView;
	private TextView durationView;
	private View recommendLinkView;
	private String startDate;
	private String endDate;
	private String duration;
	private String fromTime;
	private String toTime;
	private int insuranceCount;
	private double insuranceOnePrice;
	private String fromStationName;
	private String toStationName;
	private String trainNumber;
	/**
	 * This default is replaced in onCreate by the Intent's "seatName" extra, which may be null if
	 * the extra is absent.
	 */
	private String seatName = "fdsfad";
	private int seatAmount;
	private double price;
	/**
	 * Read from the Intent in onCreate; the weather branch of onTaskResult dereferences it, so a
	 * result arriving before onCreate, or an Intent without this extra, would fail there.
	 */
	private Calendar arriveDateCalendar;
	private PoiSearch poiSearch;
	LatLng location;
	String cityName;
	double latitude = 0.0f;
	double longitude = 0.0f;

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object obj) {
		int taskType = task.getType();
		int taskId = task.getId();

		// Only type 0 results that pass checkJSONResponse are handled; anything else is ignored
		// and leaves the weather panel untouched.
		if (taskType == 0 && checkJSONResponse(obj)) {
			View weatherView = null;
			TextView cityView = null;
			TextView temperatureView = null;
			TextView mpView = null;

			switch (taskId) {

			// 天气查询结果
			case 654:

				weatherView=findViewById(R.id.railwayordersuccess_weatherview);
				Date currentDate = CalendarUtils.getBeijingCalendar().getTime();
				Date destinationDate = arriveDateCalendar.getTime();
				
				//得到时间间隔
				int intervalDay = DateUtil.getDateDiff(currentDate, destinationDate,
						"D");
				
				//只处理0~2天的天气，否则不显示
				if(intervalDay<0||intervalDay>2){
					weatherView.setVisibility(View.GONE);
					break;
				}
				
				
				// fastjson maps the raw response text onto WeatherEntity; on an error flag the
				// panel keeps whatever visibility it already had, rather than being hidden.
				WeatherEntity weatherEntity = JSON.parseObject(obj.toString(),
						WeatherEntity.class);
				if(weatherEntity.getIsError()){
					break;
				}
				// Relies on the list holding at least intervalDay + 1 entries in day order; a
				// shorter list throws IndexOutOfBoundsException here.
				WeatherList itemWeather = (WeatherList) weatherEntity.getList().get(intervalDay);
				
				String city_t=cityName;
				// Without a city name the panel is not filled or shown, even though the weather
				// itself parsed.
				if(AppUtils.isEmpty(cityName)){
					break;
				}
				// Night temperature comes first, then daytime, e.g. night 5 and day 12 give
				// "5°-12°".
				String temp=itemWeather.getNightTemperature()+"°-"
				+itemWeather.getDayTimeTemperature()+"°";
				String mp=itemWeather.getDayTimeMP()+"."+itemWeather.getNightMP();
				cityView=(TextView)weatherView.findViewById(R.id.weather_cityname);
				cityView.setText(city_t);

				temperatureView=(TextView)weatherView.findViewById(R.id.weather_temperature);
				temperatureView.setText(temp);
				mpView=(TextView)weatherView.findViewById(R.id.weather_mp);
				mpView.setText(mp);
				weatherView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.railway_order_booking_success);
		setHeader(R.string.railway_order_booking_success_title);
	}

	@Override
	public final void onLeftButtonClick() {
		back();
	}

	@Override
	public void onClick(View view) {
		// While the window is locked, clicks are dropped before the base class sees them.
		if (isWindowLocked()) {
			return;
		}

		super.onClick(view);

		switch (view.getId()) {

		case R.id.next:
			back();
			break;
		case R.id.railway_order_booking_success_share:

			// The share text is built from the fields filled in onCreate, so any extra missing
			// from the Intent appears as "null" in it.
			StringBuilder sb=new StringBuilder("我用旅行宝客户端购买了火车票，");
			sb.append("车次："+trainNumber+"，");
			sb.append(seatName+"座位，");
			sb.append(this.startDate+this.fromTime+"从"+fromStationName+"站出发;");
			sb.append(endDate+this.toTime+"到达"+toStationName+"，");
			sb.append("客服电话：400-000-0000");
			
			// The whole scroll view is captured as a bitmap, including parts off screen, and
			// shared together with the text.
			AppUtils.shareBitmap(this,AppUtils.captureScrollView((ScrollView) findViewById(R.id.railway_order_booking_success_scrollView)), sb.toString());

			break;
		case R.id.railway_order_booking_success_ordermanagelink:
			// The home tab switches to the orders tab before this screen is left.
			TabHomeActivity.instance.showOrdersTab();
			back();
			break;
		case R.id.railway_rule:
			startActivity(new Intent(this, RailwayFAQActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");

		// Keeps only the part before the first separator. An ASCII comma is looked for first, then
		// a full-width one, e.g. "12345,678" becomes "12345".
		int index = orderId.indexOf(',');
		if (index < 0) {
			index = orderId.indexOf('，');
		}
		// An index of 0, meaning a leading comma, leaves the id unchanged, since cutting there
		// would leave it empty.
		if (index > 0) {
			orderId = orderId.substring(0, index);
		}

		price = intent.getDoubleExtra("price", 0);
		seatName = intent.getStringExtra("seatName");
		seatAmount = intent.getIntExtra("seatAmount", 0);
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		duration = intent.getStringExtra("duration");
		fromTime = intent.getStringExtra("fromTime");
		toTime = intent.getStringExtra("toTime");
		fromStationName = intent.getStringExtra("fromStationName");
		toStationName = intent.getStringExtra("toStationname");
		trainNumber = intent.getStringExtra("trainNumber");
		arriveDateCalendar = (Calendar) intent.getSerializableExtra("arriveDateCalendar");

		insuranceCount = intent.getIntExtra("insuranceCount", 0);
		insuranceOnePrice = intent.getDoubleExtra("insuranceOnePrice", 0);
		
		nextButton = findViewById(R.id.next);
		orderNoView = (TextView) findViewById(R.id.railway_order_booking_success_orderno);
		totalPriceView = (TextView) findViewById(R.id.railway_order_booking_success_totalprice);
		seatNumberView = (TextView) findViewById(R.id.railway_order_booking_product_seat_number);
		productSeatsView = (TextView) findViewById(R.id.railway_order_booking_productseats);
		manageOrderLinkView = findViewById(R.id.railway_order_booking_success_ordermanagelink);
		recommendLinkView = findViewById(R.id.railway_order_booking_success_link_recommend);
		insurancePriceView = (TextView) findViewById(R.id.railway_order_booking_success_insurance_price);
		leaveStationView = (TextView) findViewById(R.id.railway_order_booking_product_seat_leavestation);
		arriveStationView = (TextView) findViewById(R.id.railway_order_booking_product_seat_arrivestation);
		priceView = (TextView) findViewById(R.id.railway_order_booking_success_price);
		leaveTimeView = (TextView) findViewById(R.id.railway_order_booking_product_seat_leavetime);
		arriveTimeView = (TextView) findViewById(R.id.railway_order_booking_product_seat_arrivetime);
		leaveDateView = (TextView) findViewById(R.id.railway_order_booking_product_leavedate);
		arriveDateView = (TextView) findViewById(R.id.railway_order_booking_product_arrivedate);
		durationView = (TextView) findViewById(R.id.railway_order_booking_product_duration);

		nextButton.setOnClickListener(this);
		recommendLinkView.setOnClickListener(this);
		manageOrderLinkView.setOnClickListener(this);

		orderNoView.setText(orderId);
		// Total is tickets plus insurance, e.g. 2 seats at 100 plus 2 policies at 20 gives 240,
		// formatted through the price pattern resource.
		totalPriceView.setText(StringUtils.formatPrice(String.format(getString(R.string.railway_price_pattern), seatAmount
				* price + insuranceCount * insuranceOnePrice)));
		seatNumberView.setText(trainNumber);
		productSeatsView.setText(seatName);
		leaveStationView.setText(fromStationName);
		arriveStationView.setText(toStationName);
		leaveTimeView.setText(fromTime);
		arriveTimeView.setText(toTime);
		leaveDateView.setText(startDate);
		arriveDateView.setText(endDate);
		durationView.setText(duration);
		
		// The separate ticket and insurance lines are only written when some insurance was bought.
		// The insurance amount is cast to int, so 30.5 shows as 30.
		double insurance = insuranceCount * insuranceOnePrice;
		if(insurance>0){
			priceView.setText("车票金额："+"￥"+PriceFormatter.formatPrice(seatAmount*price));
			insurancePriceView.setText("保险金额："+"￥"+(int)insurance);
		}

		findViewById(R.id.railway_order_booking_success_share).setOnClickListener(this);
		findViewById(R.id.railway_rule).setOnClickListener(this);
		
		// Created last, after the views exist; the listener receives this activity.
		poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener(this));
	}

}
