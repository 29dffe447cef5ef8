/*
 * Drives the screen where a train ticket order is filled in. onCreate reads the train and leave
 * date from the intent, puts bookable seats ahead of unavailable ones, restores or requests the
 * passenger list, and sends requests for insurance info, a content tip and the train's stops;
 * onRequestResult handles each reply by its Husky value. The full passenger list lives in
 * customers; selectedCustomers, the five-slot customer arrays and passengerCount are all rebuilt
 * from its isSelected flags, and the price banner, insurance label and itinerary row are then
 * recomputed from them. submitOrder checks passengers and phone, builds a SubmitOrderRequest, and
 * on success the payment counter is opened and this screen closes.
 */
package com.velralio.activity.railway;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.ui.ClearIconTextWatcher;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.widget.FlatternListView;
import com.velralio.activity.others.AddAddressActivity;
import com.velralio.activity.others.NetworkSettingClickListener;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.activity.payment.PaymentCounterActivity;
import com.velralio.adapter.TrainSeatAdapter;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.RailwayCustomerListEntity;
import com.velralio.entity.User;
import com.velralio.entity.railway.TrainNumber;
import com.velralio.entity.railway.TrainSeat;
import com.velralio.entity.railway.request.AddressListRequest;
import com.velralio.entity.railway.request.BaseTrainRequest;
import com.velralio.entity.railway.request.ContentResoureRequest;
import com.velralio.entity.railway.request.GetCustomersRequest;
import com.velralio.entity.railway.request.SubmitOrderRequest;
import com.velralio.entity.railway.request.TrainDetailRequest;
import com.velralio.entity.railway.response.RailwayCustomersResponse;
import com.velralio.entity.railway.response.SubmitOrderResponse;
import com.velralio.entity.railway.train.InsuranceRailway;
import com.velralio.entity.railway.train.InsuranceRailwayType;
import com.velralio.entity.railway.train.Passenger;
import com.velralio.entity.railway.train.RailwayCustomer;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.DateUtil;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Seat-count and per-customer seat choices come back through dispatch, and every network reply
 * comes back through onRequestResult. The static helpers below let the listener and callback
 * objects change this activity's package-private state.
 */
public class RailwayOrderFillinActivity extends BaseVolleyActivity<IResponse>
		implements IndexedArgsCallback {

	private FlatternListView selectedCustomerList;
	/**
	 * Built anew by bindSelectedCustomers; it is null until the first bind, which is why dispatch
	 * checks it before notifying.
	 */
	BaseAdapter customerAdapter;

	private TextView seatNumberText;
	private TextView leaveTimeText;
	private TextView arriveTimeText;
	private TextView leaveDateText;
	private TextView durationText;

	private TextView priceText;
	private TextView insurancePriceText;
	private TextView faqTitleText;
	private TextView studentRuleTitleText;
	private TextView fromStationText;
	private TextView toStationText;

	/**
	 * Bookable seats come first, then seats with chooseFlag 2. Only that bookable prefix lines up
	 * by index with seatNames, seatPrices and seatCodes.
	 */
	List<TrainSeat> seats;
	private List<TrainSeat> chosenSeats;

	private EditText phoneEdit;
	private EditText certCodeEdit;

	private GridView seatGrid;

	private RelativeLayout selectCustomerLayout;
	private TrainNumber trainNumber;

	private ArrayAdapter seatNameAdapter;
	TrainSeatAdapter seatAdapter;

	/**
	 * The itinerary-mailing checkbox. onClick flips it by hand, and updateInvoiceVisibility clears
	 * it when insurance is off.
	 */
	private CheckedTextView usedCheckView;
	private CheckedTextView insuranceCheckView;
	private BaseTrainRequest insuranceInfoRequest;

	private List<InsuranceRailwayType> insuranceTypes;
	private InsuranceRailway insurance;

	private String insuranceTypeCode;
	/**
	 * Price of one insurance copy, taken from the first insurance type in the reply. It stays 0
	 * until that reply arrives, so every insurance total is 0 until then.
	 */
	private double insurancePrice;

	private String insuranceExplainInfo;
	private TextView insuranceExplainText;

	/**
	 * Overwritten from isDefaultPurchase when the insurance reply is handled.
	 */
	private String defaultInsurancePurchase = "2";

	private FlatternListView addressList;// 新增行程单地址列表
	private int addressCount;
	private SimpleAdapter addressAdapter;
	private ArrayList<HashMap<String, Object>> addressItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Raw address objects kept in the same order as the rows in addressItems. submitOrder picks
	 * the entry at addressList's checked position, so the two lists must grow and shrink together.
	 */
	private JSONArray addresses = new JSONArray();

	/**
	 * The seat chosen for the order as a whole. onCreate sets it from the first seat and
	 * applySeatChoice changes it; toPassengers sends seatCode for every passenger.
	 */
	String seatCode;
	double seatPrice;
	String seatName;

	String phone;
	TrainSeat selectedSeat;
	/**
	 * Set from the seat-count choice in dispatch case 0.
	 */
	private int selectedSeatIndex;

	int selectedSeatPosition;
	/**
	 * Index into customers that dispatch case 10 gives the newly picked seat to; it defaults to 0.
	 */
	private int selectedCustomerPosition;

	/**
	 * Replaced by the chosen seat's passengerType and copied into every Passenger and the payment
	 * intent.
	 */
	private String passengerType = "1";
	/**
	 * The first seatNumCount entries of the seat-count string array; filled by initSeatNumOptions.
	 */
	private String seatNumOptionsShown[];
	private String[] emptySeatOptions = {};
	String[] seatNames;
	String[] seatPrices;
	String[] seatCodes;
	private int seatCounts[] = {};

	/**
	 * Parsed from the first seat's ypMsg with 5 as the fallback, then clamped by
	 * initSeatNumOptions.
	 */
	private int seatNumCount;
	/**
	 * onCreate sets this to GMT+8 so that parsing the leave date agrees with the Beijing calendar
	 * it is applied to.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private String trainNo;
	private String startDateText;
	private String endDateText;
	private String duration;
	private String fromTime;
	private String toTime;

	private String toStationName;
	private String fromStationName;

	/*
	 * 加急相关
	 */
	private LinearLayout emergencyTipsLayout;
	private TextView emergencyTipsText;
	private String emergencyLink = "";// 加急跳转地址

	/**
	 * Leave date moved forward by the number of midnights the trip crosses; it is passed to the
	 * payment screen. It stays null if the leave date fails to parse.
	 */
	private Calendar arriveCalendar;

	/**
	 * Selection flags sent to the customer selection screen and replaced from its result.
	 */
	private boolean customerSelectedFlags[];
	/**
	 * Every passenger known to the screen, chosen or not; the isSelected flag on each entry
	 * decides the order.
	 */
	ArrayList<RailwayCustomer> customers;
	/**
	 * Derived from customers by refreshSelectedCustomers, collectSelectedCustomers or dispatch
	 * case 10. It holds the same objects, so flags set on it show up in customers.
	 */
	private List<RailwayCustomer> selectedCustomers;

	private TextView stopsText;
	private String leaveDate;

	private SubmitOrderRequest submitOrderRequest;
	private TextView studentTipsText;
	private View studentRuleView;
	private View faqView;
	private ImageView phoneClearIcon;

	private ContentResoureRequest contentRequest;
	/**
	 * Number of chosen passengers. collectSelectedCustomers sets it, and dispatch case 0 sets it
	 * to the picked index plus one; submitOrder loops over this many slots.
	 */
	private int passengerCount = 0;
	/**
	 * Insured passenger count last worked out by updatePriceBanner; the payment total multiplies
	 * insurancePrice by it.
	 */
	private int insuranceCount = 0;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.railway_order_fillin);
		if (User.getInstance().isLogin()) {
			setHeader(R.string.railway_order_fill_in_header);
		} else {
			setHeader("填写订单（未登录)");
		}
		insuranceExplainText = (TextView) findViewById(R.id.railway_order_trains_insurance_explain);
		stopsText = (TextView) findViewById(R.id.railway_order_train_stops_layout);
		usedCheckView = (CheckedTextView) findViewById(R.id.railway_is_used);
		insuranceCheckView = (CheckedTextView) findViewById(R.id.railway_is_used_insurance);

		selectedCustomerList = (FlatternListView) findViewById(R.id.railway_selected_customer_list);

		faqView = findViewById(R.id.railway_order_trains_faq);
		studentRuleView = findViewById(R.id.railway_order_student_rule);
		phoneEdit = (EditText) findViewById(R.id.railway_order_fillin_phone);
		seatNumberText = (TextView) findViewById(R.id.railway_order_seat_number);

		leaveTimeText = (TextView) findViewById(R.id.railway_order_seat_leavetime);
		arriveTimeText = (TextView) findViewById(R.id.railway_order_seat_arrivetime);
		leaveDateText = (TextView) findViewById(R.id.railway_order_seat_leavedate);
		insurancePriceText = (TextView) findViewById(R.id.railway_order_insurance_price_banner);
		priceText = (TextView) findViewById(R.id.railway_order_price_banner);
		fromStationText = (TextView) findViewById(R.id.railway_chooseseat_leavestation);
		toStationText = (TextView) findViewById(R.id.railway_order_seat_arrivestation);
		faqTitleText = (TextView) findViewById(R.id.railway_order_trains_faq_title);
		studentRuleTitleText = (TextView) findViewById(R.id.railway_order_student_rule_title);
		durationText = (TextView) findViewById(R.id.railway_order_seat_duration);

		emergencyTipsLayout = (LinearLayout) findViewById(R.id.railway_order_fillin_emergency_tips);
		emergencyTipsText = (TextView) findViewById(R.id.railway_order_fillin_emergency_tips_tv);

		certCodeEdit = (EditText) findViewById(R.id.railway_order_fillin_certcode_et);
		certCodeRefreshLayout = (LinearLayout) findViewById(R.id.railway_order_fillin_certcode_refresh);
		certCodeLayout = (RelativeLayout) findViewById(R.id.railway_order_fillin_certcode);
		studentTipsText = (TextView) findViewById(R.id.railway_order_student_fillin_tips);

		phoneClearIcon = (ImageView) findViewById(R.id.railway_phonenumber_clear_iv);

		seatGrid = (GridView) findViewById(R.id.railway_order_fillin_gv_select_seat);

		selectCustomerLayout = (RelativeLayout) findViewById(R.id.railway_select_customer);

		// Shows the call button in the header; onClick registers itself as its listener and passes
		// the click on to super.onClick.
		findViewById(R.id.common_head_call).setVisibility(View.VISIBLE);
	}

	private RelativeLayout certCodeLayout;
	private LinearLayout certCodeRefreshLayout;
	/**
	 * Request codes matched in onActivityResult. Code 1000 is also handled there, as a literal, to
	 * reload the customers.
	 */
	private static final int REQUEST_SELECT_CUSTOMERS = 0;
	private static final int REQUEST_ADD_CUSTOMER = 1;

	private static final int REQUEST_ADD_ADDRESS = 5;
	private static final int REQUEST_CODE_EDIT = 10;

	@Override
	public final void back() {
		if (!User.getInstance().isLogin()) {
			if (customers != null && customers.size() > 0) {
				List<RailwayCustomer> selectedCustomers = new ArrayList<RailwayCustomer>();
				RailwayCustomersResponse response = new RailwayCustomersResponse();
				for (int i = 0; i < customers.size(); i++) {
					// Null entries are skipped so that only real, chosen customers go into the
					// saved response.
					if (customers.get(i) != null && customers.get(i).isSelected()) {
						selectedCustomers.add(customers.get(i));
					}
				}
				response.setCustomers(selectedCustomers);
				// The response is serialised through fastjson's toJSON; the cast relies on a bean
				// turning into a JSONObject.
				JSONObject customerObj = (JSONObject) JSONObject.toJSON(response);
				if (customerObj != null) {
					SharedPreferences sp = getSharedPreferences("savedRailwayCustomersUnLogin", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("railwayCustomersResponse", customerObj.toString());
					editor.putLong("railwayCustomersNameSaveTime", System.currentTimeMillis());
					editor.commit();
				}
			}
		}

		super.back();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneNumber = "4000000000";
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Bundle bundle = getIntent().getExtras();
		trainNumber = (TrainNumber) bundle.getSerializable("train");
		leaveDate = bundle.getString("leavedate"); // yyyy-MM-dd

		// If the leave date does not parse, startDateText, endDateText and arriveCalendar stay
		// null.
		try {
			Date nonRefreshLeaveDate = dateFormat.parse(leaveDate);
			Calendar leaveDateCalendar = (Calendar) CalendarUtils.getBeijingCalendar().clone();
			leaveDateCalendar.setTime(nonRefreshLeaveDate);
			// The departure time and duration are added and divided by a day's worth of minutes.
			// For example, 1350 + 180 = 1530 gives 1, so arrival falls on the next day; 600 + 120
			// gives 0.
			int daysAdded = (trainNumber.fromTimeV + trainNumber.durationV) / (24 * 60);
			Calendar arriveDateCalendar = (Calendar) leaveDateCalendar.clone();
			arriveDateCalendar.add(Calendar.DAY_OF_MONTH, daysAdded);

			// Calendar.MONTH is zero-based, hence the +1 for the displayed month.
			int startMonth = leaveDateCalendar.get(Calendar.MONTH) + 1;
			startDateText = startMonth + "月" + leaveDateCalendar.get(Calendar.DAY_OF_MONTH) + "日";
			int endMonth = arriveDateCalendar.get(Calendar.MONTH) + 1;
			endDateText = endMonth + "月" + arriveDateCalendar.get(Calendar.DAY_OF_MONTH) + "日";
			arriveCalendar = arriveDateCalendar;
		} catch (ParseException e) {
		}

		fromStationName = trainNumber.fromName;
		toStationName = trainNumber.toName;

		trainNo = trainNumber.number;
		chosenSeats = new ArrayList<TrainSeat>();
		fromTime = trainNumber.fromTime;
		toTime = trainNumber.toTime;
		duration = trainNumber.duration;

		// Splits the seats in two. A seat whose ypCode is 0 gets chooseFlag 2 and goes to the
		// back; markChosenSeat never changes flag-2 seats.
		if (null != trainNumber) {
			List<TrainSeat> seatList = trainNumber.seatList;
			List<TrainSeat> seatsAble = new ArrayList<TrainSeat>();
			List<TrainSeat> seatsUnable = new ArrayList<TrainSeat>();
			TrainSeat tmpTrainSeat;
			for (int i = 0; i < seatList.size(); i++) {
				tmpTrainSeat = seatList.get(i);
				if (tmpTrainSeat.ypCode != 0) {
					seatsAble.add(tmpTrainSeat);
				} else {
					tmpTrainSeat.chooseFlag = 2;
					seatsUnable.add(tmpTrainSeat);
				}
			}
			// The arrays are sized to the bookable seats only. applySeatChoice therefore ignores
			// positions that point past them into the unavailable tail.
			seatNames = new String[seatsAble.size()];
			seatCodes = new String[seatsAble.size()];
			seatPrices = new String[seatsAble.size()];
			for (int i = 0; i < seatsAble.size(); i++) {
				seatNames[i] = seatsAble.get(i).name;
				seatPrices[i] = seatsAble.get(i).price;
				seatCodes[i] = seatsAble.get(i).code;
			}
			seatsAble.addAll(seatsUnable);
			// The first seat is pre-chosen only if it is bookable. seatList must hold at least one
			// seat, since index 0 is read here and again below.
			if (seatsAble.get(0).ypCode != 0) {
				seatsAble.get(0).chooseFlag = 1;
			}
			seats = seatsAble;
			trainNumber.seatList = seats;
		}
		// The order starts on the first seat in the reordered list. That is a bookable seat
		// whenever at least one exists.
		selectedSeat = trainNumber.seatList.get(0);
		seatName = selectedSeat.name;
		seatPrice = AppUtils.toDoubleOr(selectedSeat.price);
		seatCode = selectedSeat.code;
		passengerType = selectedSeat.passengerType;
		seatNumCount = AppUtils.toIntOr(selectedSeat.ypMsg, 5);

		User user = User.getInstance();
		if (!user.isLogin()) {
			// Guests get back the phone number that submitOrder saved under this key on an earlier
			// order.
			phone = PreferenceManager.getDefaultSharedPreferences(RailwayOrderFillinActivity.this).getString("railway_orderfillin_unlogin_phononumber", "");
		} else {
			phone = user.getPhoneNo();
		}

		uninsurableNames = new ArrayList<String>();
		initSeatNumOptions();

		// Without a network only a settings prompt is shown. No customers, insurance, tip, stops
		// or address requests are made, so customers stays null.
		if (!NetworkUtils.isNetworkConnected(this)) {
			PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
			dialog.setTitle(R.string.network_unavailable);
			dialog.setMessage(R.string.network_unavailable_prompt);
			dialog.setPositiveButton(R.string.network_setting, new NetworkSettingClickListener(this));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		} else {
			// For logged-in users this only sends the request, and the list arrives in
			// onRequestResult. For guests the list is restored and bound at once.
			loadCustomers(); // submit request in this method

			insuranceInfoRequest = new BaseTrainRequest();
			try {
				insuranceInfoRequest.setDialogTag(RequestOption.DIALOG_SHOW);
				insuranceInfoRequest.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
				sendRequest(insuranceInfoRequest, Husky.railway_insurance_info, InsuranceRailway.class);
			} catch (JSONException e) {
			}

			/*
			 * 加急
			 */
			try {
				contentRequest = new ContentResoureRequest();
				contentRequest.productLine = "Android";
				contentRequest.channel = "Railway";
				contentRequest.page = "RailwayOrderFillin";
				contentRequest.positionId = "bottom";
				// The package's version code is sent as a string so the server can pick content
				// for this build.
				contentRequest.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
				// Asks for the raw reply as a StringResponse; the mtools_contentResource branch
				// parses its content as JSON.
				contentRequest.setBeanClass(3, StringResponse.class);
				sendRequest(contentRequest, Husky.mtools_contentResource, StringResponse.class);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			trainDetailRequest = new TrainDetailRequest();
			trainDetailRequest.startDate = leaveDate;
			trainDetailRequest.trainNumber = trainNumber.number;
			trainDetailRequest.setBeanClass(3, StringResponse.class);
			// The stops reply is not shown here. onRequestResult caches it in preferences under
			// the train number.
			sendRequest(trainDetailRequest, Husky.railway_traindetail);

			/* 行程单 */
			addressList = (FlatternListView) findViewById(R.id.itinerary_address);
			addressItems = new ArrayList<HashMap<String, Object>>();
			addresses = new JSONArray();
			// Each row maps its "AddressContent" value onto the address text view of the item
			// layout.
			addressAdapter = new SimpleAdapter(this, addressItems, R.layout.select_itinerary_item, new String[] { "AddressContent" }, new int[] { R.id.addressinfo_address });
			addressList.setAdapter(addressAdapter);
			addressList.resetItems();
			addressList.setOnItemClickListener(new OrderFillinItemClickListener(this));
			SpannableString ss = new SpannableString("用于客服");
			// The hint is styled as 15dp gray text across its whole length.
			ss.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_text_gray_light)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			phoneEdit.setHint(new SpannableString(ss));
		}
		// Seat names for the checklist adapter cover only the bookable seats; the grid adapter
		// below gets all seats.
		seatNameAdapter = new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text, seatNames);
		seatAdapter = new TrainSeatAdapter(this, seats);

		seatNumberText.setText(trainNo);
		// Before any passenger is chosen, the banner shows the price of one ticket for the chosen
		// seat.
		priceText.setText(StringUtils.formatPrice(String.format(getString(R.string.railway_price_pattern), seatPrice)));
		leaveTimeText.setText(fromTime);
		arriveTimeText.setText(toTime);
		// The weekday label stays empty if the date fails to parse, leaving only the start date
		// text.
		String dateLabel = "";
		try {
			Date nonRefreshLeaveDate = dateFormat.parse(leaveDate);
			Calendar leaveDateCalendar = CalendarUtils.getBeijingCalendar();
			leaveDateCalendar.setTime(nonRefreshLeaveDate);
			dateLabel = DateUtil.getWeekdayLabel(leaveDateCalendar);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		leaveDateText.setText(startDateText + " " + dateLabel);

		phoneEdit.setText(phone);
		// The caret goes to the end of the restored number. The clear icon shows only when there
		// is text, and the text watcher added below keeps it in step afterwards.
		if (phone != null) {
			phoneEdit.setSelection(phone.length());
			if (phone.length() <= 0) {
				phoneClearIcon.setVisibility(View.GONE);
			} else {
				phoneClearIcon.setVisibility(View.VISIBLE);
			}
		}
		durationText.setText("历时" + duration);

		fromStationText.setText(fromStationName);
		toStationText.setText(toStationName);
		// 取票退票规则
		faqTitleText.setText("取票退票退保规则");
		// 学生票规则
		studentRuleTitleText.setText("学生票规则");

		seatGrid.setAdapter(seatAdapter);

		phoneClearIcon.setOnClickListener(this);
		selectCustomerLayout.setOnClickListener(this);
		usedCheckView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new ClearIconTextWatcher(phoneClearIcon));
		selectedCustomerList.setOnClickListener(this);
		insuranceCheckView.setOnClickListener(this);
		findViewById(R.id.railway_fillin_next).setOnClickListener(this);

		faqView.setOnClickListener(this);
		studentRuleView.setOnClickListener(this);
		stopsText.setOnClickListener(this);
		findViewById(R.id.common_head_call).setOnClickListener(this);
		insuranceExplainText.setOnClickListener(this);

		// Seat taps in the grid are reported through OrderFillinCallback.
		seatAdapter.setSeatSelectListener(new OrderFillinCallback(this));

	}

	/**
	 * Caps the seat-count options. Values above 5 and 0 both become 5, so a ypMsg of 12 gives 5
	 * options and 3 gives 3. The string array must have at least five entries.
	 */
	private void initSeatNumOptions() {
		int i;
		if (seatNumCount > 5 || seatNumCount == 0) {
			seatNumCount = 5;
		}
		String[] seatNumOptions = getResources().getStringArray(R.array.railway_order_fillin_seats_num);
		seatNumOptionsShown = new String[seatNumCount];
		for (i = 0; i < seatNumCount; i++) {
			seatNumOptionsShown[i] = seatNumOptions[i];
		}
	}

	/**
	 * Parallel arrays with one slot per chosen passenger, in the order of selectedCustomers.
	 * collectSelectedCustomers fills them, and submitOrder and toPassengers read them, so at most
	 * five passengers fit; the guest add path stops at five.
	 */
	String[] customerNames = new String[5];
	String[] customerIdLabels = new String[5];
	String[] customerIdNos = new String[5];
	int[] customerIdTypes = new int[5];

	/**
	 * Checks run in this order, and the first failure shows a message and stops the order: at
	 * least one passenger, no empty names, no duplicate passenger, a valid phone, and an address
	 * if the itinerary is wanted. After that, the insurance choice is written onto the passengers
	 * and the request is sent.
	 */
	private void submitOrder() {
		boolean fillSeatOk = false;
		boolean fillinNameOk = false;
		boolean chooseCustomersOk = false;
		boolean fillinPhoneOk = false;

		// With no passenger chosen, the empty-name message is shown.
		if (passengerCount == 0) {
			AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway_order_customer_name_isnull);
		} else {
			for (int i = 0; i < passengerCount; i++) {
				if (AppUtils.isEmpty(selectedCustomers.get(i).getName())) {
					fillinNameOk = false;
					AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway_order_customer_name_isnull);
					break;
				}
				fillinNameOk = true;
			}
			if (fillinNameOk) {
				// the same passenger must not be chosen twice
				duplicateCheck:
				for (int i = 0; i < passengerCount - 1; i++) {
					for (int j = i + 1; j < passengerCount; j++) {
						if (customerNames[i].equals(customerNames[j]) && customerIdTypes[i] == customerIdTypes[j]
								&& customerIdNos[i].equals(customerIdNos[j])) {
							AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway_order_customer_name_issame);
							fillinNameOk = false;
							break duplicateCheck;
						}
					}
				}
			}
			// Both flags become true whenever there is at least one passenger, so here only the
			// name and duplicate checks can block the order.
			fillSeatOk = true;
			chooseCustomersOk = true;
		}
		if (fillSeatOk && fillinNameOk && chooseCustomersOk) {
			fillinPhoneOk = true;
			phone = phoneEdit.getText().toString();
			// 手机号码非空检查
			if (phone != null && phone.length() > 0) {
				// The phone must be exactly 11 characters, start with "1" and contain no space. A
				// 10-character number or one starting with another digit gets the error message.
				if (phone.startsWith("1") && phone.length() == 11) {
					if (phone.indexOf(" ") != -1) {
						AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway_order_phone_is_error);
						fillinPhoneOk = false;
					}
				} else {
					AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway_order_phone_is_error);
					fillinPhoneOk = false;
				}
			} else {
				fillinPhoneOk = false;
				AppUtils.showMessageRes(RailwayOrderFillinActivity.this, -1, R.string.railway__order_phone_is_null);
			}
			if (fillinPhoneOk) {

				// This local list shadows the field. It is built in the same order as
				// collectSelectedCustomers, so index i here matches customerNames[i] in
				// toPassengers.
				ArrayList<RailwayCustomer> selectedCustomers = new ArrayList<RailwayCustomer>();
				for (int i = 0; i < customers.size(); i++) {
					if (AppUtils.toBooleanOr(customers.get(i).isSelected(), false)) {
						selectedCustomers.add(customers.get(i));
					}
				}
				boolean needInvoice;
				JSONObject address = null;
				if (((CheckedTextView) findViewById(R.id.railway_is_used)).isChecked()) {
					needInvoice = true;

					// Asking for the itinerary with no address on file stops the order with a
					// prompt.
					if (addresses == null || addresses.size() <= 0) {
						AppUtils.showMessage(this, "提示", "请新增邮寄行程单地址");
						return;
					}
					try {
						// If the checked position cannot be read, address stays null and the
						// request below goes out without an itinerary.
						address = addresses.getJSONObject(addressList.getCheckedPosition());
					} catch (JSONException e) {
					}
				} else {
					needInvoice = false;
				}

				// The field list holds the same objects as the local list, so the flags set here
				// are the ones toPassengers reads.
				if (((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked()) {
					setAllInsurance(true);
				} else {
					setAllInsurance(false);
				}

				submitOrderRequest = new SubmitOrderRequest();
				submitOrderRequest.setDialogTag(RequestOption.DIALOG_SHOW);
				try {

					submitOrderRequest.passengers = toPassengers(selectedCustomers);
					submitOrderRequest.trainNumber = trainNo;
					submitOrderRequest.fromStationName = fromStationName;
					submitOrderRequest.toStationName = toStationName;
					submitOrderRequest.startDate = leaveDate;
					submitOrderRequest.contactName = "";
					submitOrderRequest.contactMobile = phone;

					// A guest's phone is kept for the next visit, where onCreate reads it back.
					if (!User.getInstance().isLogin()) {
						String phoneNum = phone;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("railway_orderfillin_unlogin_phononumber", phoneNum);
						editor.commit();
					}
					// 行程单
					if (needInvoice && address != null) {
						submitOrderRequest.needInvoice = "1";
						submitOrderRequest.invoiceAddress = (String) address.get("AddressContent");
						submitOrderRequest.invoicePerson = (String) address.get("Name");
						// The invoice phone is the contact phone; the logged-in user's number is
						// used only when the contact phone is empty.
						if (!AppUtils.isEmpty(phone)) {
							submitOrderRequest.invoicePhone = phone;
						} else {
							submitOrderRequest.invoicePhone = User.getInstance().getPhoneNo();
						}
					} else {
						submitOrderRequest.needInvoice = "0";
						submitOrderRequest.invoiceAddress = "";
						submitOrderRequest.invoicePerson = "";
						submitOrderRequest.invoicePhone = "";
					}
					submitOrderRequest.outerOrigin = "4";
					submitOrderRequest.checkIdentity = "1";
					// Logged-in orders carry "1" and the card number as uid; guest orders carry
					// "2" and the device id.
					if (User.getInstance().isLogin()) {
						submitOrderRequest.isLogin = "1";
						submitOrderRequest.uid = User.getInstance().getCardNo() + "";
					} else {
						submitOrderRequest.isLogin = "2";
						submitOrderRequest.uid = AppUtils.getDeviceId(this);
					}

					submitOrderRequest.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
					submitOrderRequest.setDialogTag(RequestOption.DIALOG_SHOW);
					// The reply comes back to onRequestResult under railway_submitOrder.
					sendRequest(submitOrderRequest, Husky.railway_submitOrder, SubmitOrderResponse.class);
				} catch (JSONException e) {

				}
			}
		}
	}

	/**
	 * Makes one Passenger per chosen customer, pairing list index i with slot i of the parallel
	 * arrays. Every passenger gets the same activity-wide seatCode and passengerType. If building
	 * one passenger throws a JSONException, that passenger is left out.
	 */
	private List<Passenger> toPassengers(ArrayList<RailwayCustomer> selectedCustomers) {
		List<Passenger> passengers = new ArrayList<Passenger>();
		for (int i = 0; i < selectedCustomers.size(); i++) {
			Passenger p = new Passenger();
			try {
				// Slashes and spaces are stripped from the name, so "Li /Ming" becomes "LiMing".
				String name = customerNames[i].replaceAll("[/ ]+", "");
				String certNo = selectedCustomers.get(i).getId_no().toString();
				boolean selected = Boolean.valueOf(AppUtils.toBooleanOr(selectedCustomers.get(i).getIsbuyinsurance(), false));
				String birthday = selectedCustomers.get(i).getBirthdayStr();

				p.name = (name);
				p.mobile = (phone);
				// Id types 0, 3, 4 and 8 map to certificate codes "1", "C", "B" and "G". These are
				// the only types kept when the customer list loads; any other type leaves certType
				// unset.
				if (customerIdTypes[i] == 0) {
					p.certType = ("1");
				} else if (customerIdTypes[i] == 3) {
					p.certType = ("C");
				} else if (customerIdTypes[i] == 4) {
					p.certType = ("B");
				} else if (customerIdTypes[i] == 8) {
					p.certType = ("G");
				}
				p.passengerType = (passengerType);
				p.certNumber = (certNo);
				p.seatCode = (seatCode);
				// Insurance goes only to passengers whose isbuyinsurance parses as true, at one
				// copy of the current insurance type each.
				if (selected) {
					p.insuranceType = (insuranceTypeCode);
					p.needInsurance = ("1");
					p.insuranceNum = ("1");
				} else {
					p.insuranceType = ("");
					p.needInsurance = ("0");
					p.insuranceNum = ("0");
				}
				p.birthday = (birthday);

				passengers.add(p);
			} catch (JSONException e) {
			}
		}
		return passengers;
	}

	/*
	 * request server's response callback;
	 */
	@Override
	public final void onRequestResult(NetCall<IResponse> requestor, boolean usedCache, IResponse response) {
		super.onRequestResult(requestor, usedCache, response);
		if (response == null) {
			System.out.println("t==null");
		} else {
			final RequestOption option = requestor.getOption();

			switch (option.getHusky()) {
			case railway_submitOrder:
				SubmitOrderResponse submitResponse = (SubmitOrderResponse) response;
				// When the order succeeds, the order ids, token and trip details go to the payment
				// counter, and then back() closes this screen. For guests, back() also saves the
				// chosen passengers.
				if (checkJSONResponse(JSONObject.toJSON(submitResponse))) {
					Intent intent = new Intent(this, PaymentCounterActivity.class);
					intent.putExtra("payFrom", 3);
					intent.putExtra("orderId", submitResponse.getGorderId());
					intent.putExtra("gorderId", submitResponse.getOrderId());
					intent.putExtra("tradeToken", submitResponse.getToken());
					intent.putExtra("notifyUrl", submitResponse.getNotifyUrl());

					/*
					 * 订单详情相关
					 */

					intent.putExtra("perPrice", seatPrice);
					// The total is seatPrice times passengerCount plus insuranceCount times
					// insurancePrice. For example, 2 × 100.5 + 1 × 20 = 221.0. This uses the
					// single order-wide seat price, while the banner adds up each customer's own
					// seat.
					intent.putExtra("totalPrice", seatPrice * (passengerCount) + insuranceCount * insurancePrice);
					intent.putExtra("seatName", seatName);
					intent.putExtra("passengerType", passengerType);
					intent.putExtra("seatAmount", passengerCount);
					intent.putExtra("insuranceOnePrice", insurancePrice);
					intent.putExtra("insuranceCount", insuranceCount);

					intent.putExtra("startDate", startDateText);
					intent.putExtra("endDate", endDateText);
					intent.putExtra("fromTime", fromTime);
					intent.putExtra("toTime", toTime);
					intent.putExtra("fromStationName", fromStationName);
					intent.putExtra("toStationName", toStationName);
					intent.putExtra("trainNumber", trainNo);
					intent.putExtra("duration", duration);
					// Calendar is Serializable, so the arrival date goes into the intent as is.
					intent.putExtra("arriveDateCalendar", arriveCalendar);
					startActivity(intent);
					back();
				}
				break;
			case railway_insurance_info:
				insurance = (InsuranceRailway) response;
				if (insurance != null) {
					if (checkJSONResponse(JSONObject.toJSON(insurance))) {
						// Only the first insurance type is used for price, code and labels. With
						// no types the insurance row and its explain link are hidden.
						insuranceTypes = insurance.getInsuranceList();
						if (null != insuranceTypes && insuranceTypes.size() > 0) {
							insurancePrice = AppUtils.toDoubleOr(insuranceTypes.get(0).getTypePrice());
							insuranceTypeCode = insuranceTypes.get(0).getTypeCode();
							insuranceExplainInfo = insurance.getExplainInfo();
							defaultInsurancePurchase = insurance.isDefaultPurchase();
							InsuranceRailwayType insuranceRailwayType = insuranceTypes.get(0);
							insuranceOptions[0] = "1份(￥" + insuranceRailwayType.getTypePrice() + ")";
							insuranceOptions[1] = "不需要保险";
							// The label first shows a count of zero and the explain link stays
							// hidden until the user switches insurance on.
							updateInsuranceText(true);
							updateInvoiceVisibility();
							updatePriceBanner();
							findViewById(R.id.railway_need_insurance).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.railway_need_insurance).setVisibility(View.GONE);
							insuranceExplainText.setVisibility(View.GONE);
							updateInvoiceVisibility();
						}
					}
				} else {
					insuranceExplainText.setVisibility(View.GONE);
				}
				break;
			case myElong_customerList:

				try {
					// Rebuilds customers from the server list. Each id number is decrypted and
					// used both in full and in a masked label of type name plus separator. Only id
					// types 0, 3, 4 and 8 are kept, and this branch does not rebind the list view.
					RailwayCustomersResponse customerResult = (RailwayCustomersResponse) response;
					if (checkJSONResponse(JSONObject.toJSON(customerResult))) {
						ArrayList<RailwayCustomer> customers = (ArrayList<RailwayCustomer>) customerResult.getCustomers();

						this.customers = new ArrayList<RailwayCustomer>();
						RailwayCustomer tmpCus;
						String customerIdNo;
						RailwayCustomer cus = null;
						for (int i = 0, size = customers.size(); i < size; i++) {
							tmpCus = new RailwayCustomer();
							cus = customers.get(i);
							// The decrypted number becomes id_no, the value used in the duplicate
							// check and sent as certNumber.
							customerIdNo = AppUtils.aesDecryptSafe(cus.getIdNumber());
							tmpCus.setName(cus.getName());
							tmpCus.setId_nameno(cus.getIdTypeName() + getString(R.string.separated) + customerIdNo);
							tmpCus.setId_namenonew(StringUtils.maskIdNumber(cus.getIdTypeName() + getString(R.string.separated) + customerIdNo));
							tmpCus.setIdTypeName(cus.getIdTypeName());
							tmpCus.setIdType(cus.getIdType());
							tmpCus.setId(cus.getId());
							tmpCus.setId_no(customerIdNo);
							String idType = String.valueOf(cus.getIdType());
							if (idType.equals("0") || idType.equals("3") || idType.equals("4") || idType.equals("8")) {
								this.customers.add(tmpCus);
							}
						}
					}
				} catch (JSONException e) {
				}
				break;
			case myElong_addressList:
				onAddressListLoaded(response);
				break;
			case railway_traindetail:
				// The stations array is cached under "trainstops_" plus the train number, and only
				// when it is non-empty.
				JSONObject detail = JSONObject.parseObject(((StringResponse) response).getRespContent());
				boolean trainStopsOk = checkJSONResponse(detail);
				try {
					if (trainStopsOk) {
						JSONArray stopsArray = detail.getJSONArray("stations");
						if (null != stopsArray && stopsArray.size() > 0) {
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("trainstops_" + trainNumber.number, stopsArray.toString());
							editor.commit();
						}
					}
				} catch (JSONException e) {
				}
				break;
			case mtools_contentResource:
				/*
				 * Train添加加急提示
				 */
				JSONObject result_content = JSONObject.parseObject(((StringResponse) response).getRespContent());
				boolean success = checkJSONResponse(result_content);
				if (success) {
					JSONArray contentList = result_content.getJSONArray("contentList");
					if (null != contentList && contentList.size() > 0) {
						JSONObject content = contentList.getJSONObject(0);
						if (!AppUtils.isEmpty(content)) {
							String contentTips = content.getString("content");
							emergencyLink = content.getString("jumpLink");
							if (StringUtils.isNotEmpty(contentTips)) {
								emergencyTipsLayout.setVisibility(View.VISIBLE);
								String preTips = "<font color='#000000'>紧急提示：</font>";
								contentTips = preTips + contentTips;
								emergencyTipsText.setText(Html.fromHtml(contentTips));
								if (!TextUtils.isEmpty(emergencyLink)) {
									emergencyTipsLayout.setOnClickListener(this);
								}
							} else {
								emergencyTipsLayout.setVisibility(View.GONE);
							}
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	// fills the itinerary address list from an address list response
	private void onAddressListLoaded(Object response) {
		// Handles both the server reply and the guest path, which builds an equivalent JSON reply
		// in onActivityResult. The whole addresses array is replaced so that it stays in line with
		// the rebuilt rows.
		JSONObject result = JSONObject.parseObject(((StringResponse) response).getRespContent());
		boolean singleResultOk = checkJSONResponse(result);
		try {
			if (singleResultOk && !(result.getBoolean("IsError"))) {
				addresses = result.getJSONArray("Addresses");
				addressCount = addresses.size();
				addressList = (FlatternListView) findViewById(R.id.itinerary_address);
				addressItems = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < addressCount; i++) {
					JSONObject address = (JSONObject) addresses.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					// Each row reads "Name + separator + AddressContent", matching the rows added
					// directly in onActivityResult.
					item.put("AddressContent", address.get("Name") + getString(R.string.separated) + address.get("AddressContent").toString());
					addressItems.add(item);
				}
				addressAdapter = new SimpleAdapter(this, addressItems, R.layout.select_itinerary_item, new String[] { "AddressContent" }, new int[] {
						R.id.addressinfo_address });
				addressList.setAdapter(addressAdapter);
				// In both cases itinerary_address1 is made visible. A non-empty list also gets its
				// first row checked, so submitOrder has a checked position to read.
				if (addressItems == null || addressItems.isEmpty()) {
					findViewById(R.id.itinerary_address1).setVisibility(View.VISIBLE);
				} else {
					addressList.setItemChecked(0, true);
					findViewById(R.id.itinerary_address1).setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
		}
	}

	private TrainDetailRequest trainDetailRequest;

	/**
	 * Returns how many selected customers pass isInsurableCustomer: the total minus
	 * getUninsurableNames. For example, 3 selected with 1 failing gives 2. It returns
	 * 0 when nothing is selected, and it is the count the insurance price is multiplied by.
	 */
	final int countInsurable() {
		int insurableCount = 0, uninsurableCount = 0;
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			uninsurableCount = getUninsurableNames(selectedCustomers).size();
			insurableCount = selectedCustomers.size() - uninsurableCount;
		}
		return insurableCount;
	}

	/**
	 * Lists the names of chosen customers who fail isInsurableCustomer, in list order and keeping
	 * duplicates. A null or empty input gives an empty list; the result feeds countInsurable and
	 * the dialog text in onClick.
	 */
	private static List<String> getUninsurableNames(List<RailwayCustomer> selectedCustomers) {
		List<String> polis = new ArrayList<String>();
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			for (int i = 0; i < selectedCustomers.size(); i++) {
				RailwayCustomer customer = selectedCustomers.get(i);
				if (!isInsurableCustomer(customer)) {
					polis.add(customer.getName());
				}
			}
		}
		return polis;
	}

	// takes over the seat at the given position for the order
	static void applySeatChoice(RailwayOrderFillinActivity activity, int position) {
		// The position must be in range for all four seat collections, otherwise nothing changes.
		// With 3 bookable and 2 unavailable seats, position 4 fails the seatPrices length check,
		// so tapping an unavailable seat keeps the current choice.
		if (activity.seatPrices != null && activity.seats != null && activity.seatCodes != null && activity.seatNames != null
				&& activity.seatPrices.length > position && activity.seats.size() > position
				&& activity.seatCodes.length > position && activity.seatNames.length > position) {
			activity.seatPrice = AppUtils.toDoubleOr(activity.seatPrices[position]);
			activity.selectedSeat = activity.seats.get(position);
			activity.selectedSeatPosition = position;
			activity.seatCode = activity.seatCodes[position];
			activity.seatName = activity.seatNames[position];
			activity.passengerType = activity.selectedSeat.passengerType;
		}
	}

	/**
	 * A customer can be insured when at least 30 days old or a full year old, and no more than 80
	 * full years old. Id type 0 takes the birthday from the id card number; other types need
	 * birthdayStr and are refused without it. For example, 20 days old fails, and 80 years and 6
	 * months passes because only full years count.
	 */
	private static boolean isInsurableCustomer(RailwayCustomer customer) {
		boolean v = false;
		int idType = customer.getIdType();
		String idNo = customer.getId_no().toString();
		if (idType == 0) {
			String birthdayString = AppUtils.validateIdCard(idNo).getBirthday();
			int ageYears = calcAgeYears(birthdayString);
			int ageDays = calcAgeDays(birthdayString);
			if ((ageYears > 0 || ageDays >= 30) && ageYears <= 80) {
				v = true;
			}
		} else {
			if (!AppUtils.isEmpty(customer.getBirthdayStr())) {
				String birthdayString = customer.getBirthdayStr().toString();
				int ageYears = calcAgeYears(birthdayString);
				int ageDays = calcAgeDays(birthdayString);
				if ((ageYears > 0 || ageDays >= 30) && ageYears <= 80) {
					v = true;
				}
			}
		}
		return v;
	}

	/**
	 * Reads the year, month and day from fixed positions 0–4, 5–7 and 8 to the end, so the string
	 * must be shaped like yyyy-MM-dd. It gives full years as of today in Beijing, or 0 when the
	 * birth year is this year or later. For example, a birthday on the 15th seen on the 14th of
	 * the same month 24 years later gives 23.
	 */
	private static int calcAgeYears(String dateStr) {
		int ageYears = 0;
		int birthdayYear = Integer.parseInt(dateStr.substring(0, 4));
		int birthdayMonth = Integer.parseInt(dateStr.substring(5, 7));
		int birthdayDay = Integer.parseInt(dateStr.substring(8, dateStr.length()));
		Calendar calE = CalendarUtils.getBeijingCalendar();
		int nowYear = calE.get(Calendar.YEAR);
		int nowMonth = calE.get(Calendar.MONTH) + 1;
		int nowDay = calE.get(Calendar.DATE);
		if ((nowYear - birthdayYear) > 0) {
			if ((nowMonth - birthdayMonth) > 0) {
				ageYears = nowYear - birthdayYear;
			} else if ((nowMonth - birthdayMonth) == 0) {
				if ((nowDay - birthdayDay) >= 0) {
					ageYears = nowYear - birthdayYear;
				} else {
					ageYears = nowYear - birthdayYear - 1;
				}
			} else {
				ageYears = nowYear - birthdayYear - 1;
			}
		} else {
			ageYears = 0;
		}
		return ageYears;
	}

	// marks the seat at the given position as chosen, leaving unavailable seats alone
	static void markChosenSeat(RailwayOrderFillinActivity activity, int position) {
		// Exactly one bookable seat ends with flag 1 when position points at one. If it points at
		// an unavailable seat, every bookable seat is set to 0.
		for (int i = 0; i < activity.seats.size(); i++) {
			TrainSeat seat = activity.seats.get(i);
			if (seat.chooseFlag != 2) {
				if (position == i) {
					seat.chooseFlag = 1;
				} else {
					seat.chooseFlag = 0;
				}
			}
		}
	}

	private void setAllInsurance(boolean flag) {
		// Only insurable customers are updated; the others keep whatever isbuyinsurance they had.
		// The flag is stored as the string "true" or "false", which bindCustomerItem and
		// toPassengers parse back.
		if (selectedCustomers != null) {
			if (flag) {
				for (int i = 0; i < selectedCustomers.size(); i++) {
					if (isInsurableCustomer(selectedCustomers.get(i))) {
						selectedCustomers.get(i).setIsbuyinsurance(String.valueOf(flag));
					}
				}
			} else {
				for (int i = 0; i < selectedCustomers.size(); i++) {
					if (isInsurableCustomer(selectedCustomers.get(i))) {
						selectedCustomers.get(i).setIsbuyinsurance(String.valueOf(flag));
					}
				}
			}
		}
	}

	/**
	 * The value is CalendarUtils.daysBetween. The threshold of 30 in isInsurableCustomer means 30
	 * days.
	 */
	private static int calcAgeDays(String dateStr) {
		return CalendarUtils.daysBetween(AppUtils.parseCalendar(dateStr), CalendarUtils.getBeijingCalendar());
	}

	static void resetNeedPopState(RailwayOrderFillinActivity activity) {
		// Used by the helper listeners; with these arguments setNeedPopState clears needPop on
		// every customer.
		activity.setNeedPopState(0, true);
	}

	static void applyInsuranceText(RailwayOrderFillinActivity activity) {
		// Refreshes the insurance label with the current insurable count, for callers that run
		// after insurance has been confirmed.
		activity.updateInsuranceText(false);
	}

	@Override
	public final void dispatch(int arg, Object... arguments) {
		switch (arg) {
		case 0:
			selectedSeatIndex = AppUtils.toIntOr(arguments[0], 0);
			passengerCount = AppUtils.toIntOr(arguments[0], 0) + 1;
			updatePriceBanner();
			break;
		case 10:
			selectedSeatPosition = AppUtils.toIntOr(arguments[0], 0);
			// deal with editing customer's seat;
			int customerPosition = selectedCustomerPosition;
			int seatPosition = selectedSeatPosition;
			selectedCustomers = new ArrayList<RailwayCustomer>();
			for (int i = 0; i < customers.size(); i++) {
				if (i == customerPosition) {
					// The seat is taken from the full seats list, so the position may point at an
					// unavailable seat as well.
					TrainSeat seat = seats.get(seatPosition);
					customers.get(i).setTrainSeat(seat);
				}
				if (customers.get(i).isSelected()) {
					selectedCustomers.add(customers.get(i));
				}
			}
			setNeedPopState(selectedCustomerPosition, false);
			updatePriceBanner();
			seatAdapter.notifyDataSetChanged();
			if (null != customerAdapter)
				customerAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Every branch sets needPop to false, so any call clears the flag on all customers. customers
	 * must not be null.
	 */
	private void setNeedPopState(int approveId, boolean flag) {
		for (int i = 0; i < customers.size(); i++) {
			if (i == approveId && !flag) {
				customers.get(approveId).setNeedPop(false);
			} else {
				customers.get(i).setNeedPop(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_itinerary:
			intent = new Intent(RailwayOrderFillinActivity.this, AddAddressActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, REQUEST_ADD_ADDRESS);
			break;
		case R.id.railway_order_train_stops_layout:
			// SINGLE_TOP keeps a repeat tap from stacking a second stops screen if one is already
			// on top.
			intent = new Intent(RailwayOrderFillinActivity.this, RailwaySeatsLayoutActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("trainNumber", trainNumber);
			b.putString("startDate", leaveDate);
			intent.putExtras(b);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.railway_phonenumber_clear_iv:
			phoneEdit.getText().clear();
			break;
		case R.id.railway_is_used_insurance:
			// validate selection and date if is used insurance;
			if (selectedCustomers != null && selectedCustomers.size() > 0) {
				// The checkbox does not flip by itself, so this is the state before the tap. Off
				// means the user is switching insurance on, and any uninsurable passenger leads to
				// a confirm dialog instead of checking the box.
				boolean checked = ((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked();
				if (!checked) {
					if (uninsurableNames == null || uninsurableNames.size() < 0) {
						uninsurableNames = new ArrayList<String>();
					}
					uninsurableNames.clear();
					uninsurableNames = getUninsurableNames(selectedCustomers);
					if (uninsurableNames.size() > 0) {
						// Names are joined with "、", for example A、B, and shown in the confirm
						// dialog.
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < uninsurableNames.size(); i++) {
							if (i == 0) {
								sb.append(uninsurableNames.get(i));
							} else {
								sb.append("、");
								sb.append(uninsurableNames.get(i));
							}
						}
						AppUtils.showConfirmDialog(RailwayOrderFillinActivity.this, "乘客“" + sb.toString() + "”无法购买保险，请确认生日信息", new InsuranceUseConfirmListener(this));
					} else {
						((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).setChecked(true);
						updateInsuranceText(false);
						updateInvoiceVisibility();
						updatePriceBanner();
					}
				} else {
					((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).setChecked(false);
					updateInsuranceText(true);
					updateInvoiceVisibility();
					updatePriceBanner();
				}
				// The banner is refreshed again after either branch, so its total always follows
				// the checkbox.
				updatePriceBanner();
			} else {
				AppUtils.showDialog(RailwayOrderFillinActivity.this, (String) null, "请先选择乘客", (DialogInterface.OnClickListener) null);
				updateInvoiceVisibility();
			}
			break;
		case R.id.railway_is_used:
			// The itinerary checkbox is flipped by hand. Switching it off hides the address
			// container and ends the click here.
			boolean usedCheckviewChecked = ((CheckedTextView) findViewById(R.id.railway_is_used)).isChecked();
			((CheckedTextView) findViewById(R.id.railway_is_used)).setChecked(!usedCheckviewChecked);
			if (((CheckedTextView) findViewById(R.id.railway_is_used)).isChecked()) {
				findViewById(R.id.flight_order_fillin_post_container).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.flight_order_fillin_post_container).setVisibility(View.GONE);
				break;
			}
			if (User.getInstance().isLogin()) {
				// Logged-in users fetch their saved addresses only while no rows are loaded,
				// asking for the first page of up to 10.
				if (addressItems != null && addressItems.isEmpty()) {
					addressListRequest = new AddressListRequest();
					try {
						addressListRequest.CardNo = User.getInstance().getCardNo();
						addressListRequest.Pwd = User.getInstance().getPassword();
						addressListRequest.PageSize = 10;
						addressListRequest.PageIndex = 0;
						addressListRequest.ChannelId = AppUtils.getChannelId();
						addressListRequest.DeviceId = AppUtils.getDeviceId(this);
						addressListRequest.setBeanClass(3, StringResponse.class);
						addressListRequest.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
						addressListRequest.setDialogTag(RequestOption.DIALOG_SHOW);
						sendRequest(addressListRequest, Husky.myElong_addressList);
					} catch (JSONException e) {
					}
				}
				findViewById(R.id.add_itinerary).setOnClickListener(this);
				addressList = (FlatternListView) findViewById(R.id.itinerary_address);
				addressList.resetItems();
				addressList.setOnItemClickListener(new OrderFillinNoOpClickListener(this));
			} else {
				// Guests use the locally kept adapter. The old checked row is cleared and the
				// first row checked, so submitOrder reads a valid position.
				findViewById(R.id.flight_order_fillin_post_container).setVisibility(View.VISIBLE);
				findViewById(R.id.add_itinerary).setOnClickListener(this);
				addressList.setAdapter(addressAdapter);
				addressList.resetItems();
				if (addressAdapter.getCount() > 0) {
					addressList.setItemChecked(addressList.getCheckedPosition(), false);
					addressList.setItemChecked(0, true);
				}
				addressList.setOnItemClickListener(new OrderFillinEmptyClickListener(this));
			}
			break;
		case R.id.railway_order_fillin_certcode_refresh:
			certCodeEdit.setText("");
			break;
		case R.id.railway_order_student_rule:
			startActivity(new Intent(this, RailwayStudentRuleActivity.class));
			break;
		case R.id.railway_order_trains_faq:
			startActivity(new Intent(this, RailwayFAQActivity.class));
			break;
		case R.id.railway_order_trains_insurance_explain:
			intent = new Intent();
			intent.setClass(this, RailwayInsuranceExplainInfo.class);
			intent.putExtra("insuranceInfo", insuranceExplainInfo);
			startActivity(intent);
			break;
		case R.id.railway_order_fillin_emergency_tips:
			// 加急提示
			intent = new Intent(RailwayOrderFillinActivity.this, WebViewActivity.class);
			intent.putExtra("url", emergencyLink);
			intent.putExtra("title", "紧急提示");
			startActivity(intent);
			break;
		case R.id.railway_fillin_next:
			submitOrder();
			break;
		case R.id.railway_select_customer:
			// Logged-in users choose from the full list in the selection screen. Guests add one
			// passenger at a time through a form, up to five chosen passengers, the number of
			// slots the parallel arrays hold.
			if (User.getInstance().isLogin()) {
				RailwayCustomerListEntity entity = new RailwayCustomerListEntity();
				entity.setCustomerData(customers);
				intent = new Intent(this, RailwaySelectCustomerActivity.class);
				intent.putExtra("customer_selsecteds", customerSelectedFlags);
				intent.putExtra("type", 2);
				intent.putExtra("customerList", entity);
				startActivityForResult(intent, REQUEST_SELECT_CUSTOMERS);
			} else {
				if (selectedCustomers != null && selectedCustomers.size() >= 5) {
					Toast.makeText(RailwayOrderFillinActivity.this, "最多选择5名乘客", Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(this, RailwayAddCustomerActivity.class);
					RailwayCustomerListEntity entity = new RailwayCustomerListEntity();
					entity.setCustomerData(customers);
					intent.putExtra("customerList", entity);
					intent.putExtra("type", 4);
					startActivityForResult(intent, REQUEST_ADD_CUSTOMER);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the selected customers and their names, id labels, id types and id numbers.
	 */
	final void collectSelectedCustomers() {
		selectedCustomers = new ArrayList<RailwayCustomer>();
		for (int i = 0; i < customers.size(); i++) {
			if (customers.get(i).isSelected()) {
				selectedCustomers.add(customers.get(i));
			}
		}
		// Slots past passengerCount keep entries from earlier calls, and nothing reads them. More
		// than five chosen customers would overrun the arrays.
		passengerCount = selectedCustomers.size();
		for (int i = 0; i < passengerCount; i++) {
			customerNames[i] = selectedCustomers.get(i).getName().toString();
			customerIdLabels[i] = selectedCustomers.get(i).getId_nameno().toString();
			customerIdTypes[i] = selectedCustomers.get(i).getIdType();
			customerIdNos[i] = selectedCustomers.get(i).getId_no().toString();
		}
	}

	/*
	 * 
	 * 是否需要"邮寄行程单"项目
	 */
	final void updateInvoiceVisibility() {
		// The itinerary row shows only while insurance is checked and at least one passenger can
		// be insured. Otherwise the row and address container are hidden and the itinerary box is
		// unchecked, so submitOrder will not ask for an address.
		int insurable = countInsurable();
		boolean checked = ((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked();
		if (insurable > 0 && checked) {
			findViewById(R.id.railway_need_invoice).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.flight_order_fillin_post_container).setVisibility(View.GONE);
			findViewById(R.id.railway_need_invoice).setVisibility(View.GONE);
			((CheckedTextView) findViewById(R.id.railway_is_used)).setChecked(false);
		}
	}

	final void updatePriceBanner() {
		// With passengers chosen, the total is each customer's own seat price plus insured count
		// times insurancePrice. For example, seats of 100 and 150 with 2 insurable at 20 give 290;
		// without passengers, only seatPrice is shown. Every chosen customer needs a trainSeat,
		// which assignTrainSeat supplies.
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			if (((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked()) {
				insuranceCount = countInsurable();
			} else {
				insuranceCount = 0;
			}
			double insurancePriceForm = insuranceCount * insurancePrice;
			double seatPriceForm = 0;
			for (RailwayCustomer customer : selectedCustomers) {
				seatPriceForm += AppUtils.toDoubleOr(customer.getTrainSeat().price);
			}
			double totalPrice = seatPriceForm + insurancePriceForm;
			priceText.setText(StringUtils.formatPrice(String.format(getString(R.string.railway_price_pattern), totalPrice)));

			if (insuranceCount > 0) {
				insurancePriceText.setVisibility(View.VISIBLE);
			} else {
				insurancePriceText.setVisibility(View.GONE);
			}
		} else {
			priceText.setText(StringUtils.formatPrice(String.format(getString(R.string.railway_price_pattern), seatPrice)));
			insurancePriceText.setVisibility(View.GONE);
		}
	}

	/**
	 * Assigns the currently selected seat to every customer in the list.
	 */
	final void assignTrainSeat() {
		if (customers != null && customers.size() > 0) {
			for (int i = 0; i < customers.size(); i++) {
				// This replaces any seat given to a single customer through dispatch case 10, so
				// each result path that calls it resets everyone to selectedSeat.
				customers.get(i).setTrainSeat(selectedSeat);
			}
		}
	}

	final void refreshSelectedCustomers() {
		// Nothing changes when customers is null or empty, so a previous selection is kept in that
		// case. Otherwise the existing list object is cleared and refilled.
		if (customers != null && customers.size() > 0) {
			if (selectedCustomers == null) {
				selectedCustomers = new ArrayList<RailwayCustomer>();
			} else {
				selectedCustomers.clear();
			}
			for (int i = 0; i < customers.size(); i++) {
				if (customers.get(i).isSelected()) {
					selectedCustomers.add(customers.get(i));
				}
			}
		}
	}

	final void refreshInsuranceState() {
		// Insurance stays checked only when every chosen passenger can be insured, and then the
		// count in the label is refreshed. Any uninsurable or missing passenger unchecks it and
		// resets the label to zero.
		if (selectedCustomers != null && !selectedCustomers.isEmpty() && getUninsurableNames(selectedCustomers).size() <= 0) {
			if (((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked()) {
				updateInsuranceText(false);
			}
		} else if (((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).isChecked()) {
			((CheckedTextView) findViewById(R.id.railway_is_used_insurance)).setChecked(false);
			updateInsuranceText(true);
		}
		updateInvoiceVisibility();
	}

	/**
	 * Builds the label from the two-character prefix, the price and the count. For example, price
	 * 20.0 and count 2 end in "(￥20.0×2)". The spans start at index 2, so only the bracketed price
	 * part is drawn in 15dp gray.
	 */
	private void updateInsuranceText(boolean insuranceOff) {
		String explainText = null;
		if (insuranceOff) {
			explainText = "保险(￥" + insurancePrice + "×0)";
			insuranceExplainText.setVisibility(View.GONE);
		} else {
			explainText = "保险(￥" + insurancePrice + "×" + countInsurable() + ")";
			insuranceExplainText.setVisibility(View.VISIBLE);
		}
		insuranceCheckView.setText(explainText, TextView.BufferType.SPANNABLE);
		Spannable ss = (Spannable) insuranceCheckView.getText();
		int insurancePriceLength = explainText.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 2, insurancePriceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.railway_text_gray_light)), 2, insurancePriceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		RailwayCustomerListEntity oldentity = null;

		// Cancelled or empty results are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_CODE_EDIT:
				// Rebuilds the edited customer from the form's extras, marks it chosen and keeps
				// the seat it returned. A missing position of -1 leaves the list as it is.
				RailwayCustomer newCustomer = new RailwayCustomer();
				newCustomer.setName(data.getStringExtra("customer_name"));
				newCustomer.setIdType(data.getIntExtra("customer_idtype", 0));
				newCustomer.setId_no(data.getStringExtra("CustomerId"));
				newCustomer.setId_nameno(AppUtils.joinWithSlash(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId")));
				newCustomer.setId_namenonew(StringUtils.maskIdNumber(AppUtils.joinWithSlash(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId"))));
				newCustomer.setIdTypeName(data.getStringExtra("customer_idname"));
				newCustomer.setId(data.getIntExtra("id", 0));
				newCustomer.setBirthdayStr(data.getStringExtra("birthday"));
				newCustomer.setSelected(true);
				newCustomer.setIsbuyinsurance(String.valueOf(data.getBooleanExtra("isbuyinsurance", false)));
				newCustomer.setTrainSeat((TrainSeat) data.getSerializableExtra("railway_trainseat"));

				int position = data.getIntExtra("type_railway_edit_position", -1);
				if (position != -1) {
					// No assignTrainSeat call here, so the edited customer keeps its own seat.
					customers.set(position, newCustomer);
					collectSelectedCustomers();
					refreshInsuranceState();
					bindSelectedCustomers();
				}

				break;

			case REQUEST_SELECT_CUSTOMERS:
				oldentity = (RailwayCustomerListEntity) data.getSerializableExtra("customerList");
				if (oldentity == null) {
					oldentity = new RailwayCustomerListEntity();
				}
				customers = oldentity.getCustomerData();
				customerSelectedFlags = data.getBooleanArrayExtra("customer_selsecteds");

				// Order matters: seats are assigned, then the selection is rebuilt.
				// refreshInsuranceState reads that selection, collectSelectedCustomers fills the
				// arrays used at submit, and bindSelectedCustomers redraws the list and price.
				assignTrainSeat();
				refreshSelectedCustomers();
				refreshInsuranceState();
				collectSelectedCustomers();
				bindSelectedCustomers();
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case REQUEST_ADD_CUSTOMER:
				// The new guest passenger is chosen at once. Its seat is then set again by
				// assignTrainSeat together with everyone else's.
				RailwayCustomer customer = new RailwayCustomer();
				customer.setName(data.getStringExtra("customer_name"));
				customer.setIdType(data.getIntExtra("customer_idtype", 0));
				customer.setId_no(data.getStringExtra("CustomerId"));
				customer.setId_nameno(AppUtils.joinWithSlash(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId")));
				customer.setId_namenonew(StringUtils.maskIdNumber(AppUtils.joinWithSlash(data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId"))));
				customer.setIdTypeName(data.getStringExtra("customer_idname"));
				customer.setId(data.getIntExtra("id", 0));
				customer.setBirthdayStr(data.getStringExtra("birthday"));
				customer.setSelected(true);
				customer.setTrainSeat(selectedSeat);
				// Covers both a null and an empty list, so the add below always has a list to
				// append to.
				if (customers == null || customers.isEmpty()) {
					customers = new ArrayList<RailwayCustomer>();
				}
				customers.add(customer);

				assignTrainSeat();
				refreshSelectedCustomers();
				refreshInsuranceState();
				collectSelectedCustomers();
				bindSelectedCustomers();
				break;
			case REQUEST_ADD_ADDRESS: {
				// Ignored when the address state was never set up. With no network in onCreate,
				// addressItems keeps its field value and addressAdapter stays null.
				if (addresses == null || addressAdapter == null || addressItems == null)
					break;
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject addressInfo = new JSONObject();
				try {
					addressInfo.put("AddressContent", data.getStringExtra("AddressContent"));
					addressInfo.put("Name", data.getStringExtra("Name"));
					addressInfo.put("PhoneNo", data.getStringExtra("PhoneNo"));
					addressInfo.put("Id", data.getStringExtra("Id"));
				} catch (JSONException e1) {
				}
				// Appending here keeps addresses in line with the row added on either path below.
				addresses.add(addressInfo);
				// Guests rebuild the whole list from a locally built reply through
				// onAddressListLoaded and then check the last row, which is the new address.
				if (!User.getInstance().isLogin()) {
					JSONObject addressResponse = null;
					try {
						addressResponse = new JSONObject();
						addressResponse.put("IsError", false);
						addressResponse.put("ErrorMessage", null);
						addressResponse.put("TotalCount", 1);
						addressResponse.put("Addresses", addresses);
						StringResponse strResponse = new StringResponse();
						strResponse.setRespContent(addressResponse.toString());
						onAddressListLoaded(strResponse);
						if (null != addressList) {
							addressList.setItemChecked(addressAdapter.getCount() - 1, true);
						}
					} catch (JSONException e) {
					}
					break;
				}
				String string = getString(R.string.separated);
				item.put("AddressContent", data.getStringExtra("Name") + string + data.getStringExtra("AddressContent"));
				addressItems.add(item);
				addressAdapter.notifyDataSetChanged();
				// Logged-in users get the row appended in place, and the new last row is checked
				// so submitOrder picks it.
				addressList.setItemChecked(addressAdapter.getCount() - 1, true);
			}
				break;

			case 1000:
				// Code 1000 reloads the passenger list, from the server or from saved preferences.
				loadCustomers();
				break;

			default:
				break;
			}
		}
	}

	private String[] insuranceOptions = new String[2];

	private GetCustomersRequest customersRequest;

	// handle customer list displaying;
	protected final void bindCustomerItem(View view, int position) {
		final RailwayCustomer customer = customers.get(position);
		String isBuyInsurance = null;
		if (customer.isSelected()) {
			if (!AppUtils.isEmpty(customer)) {
				TextView customerNameText = (TextView) view.findViewById(R.id.railway_select_customer_item_namefield);
				TextView customerIdNoText = (TextView) view.findViewById(R.id.railway_select_customer_item_idnumber);
				TextView seatText = (TextView) view.findViewById(R.id.railway_select_customer_item_seat_name);
				String cusName = customer.getName().toString();
				String cusIdNameNo = customer.getId_namenonew().toString();
				String seat = customer.getTrainSeat().name;
				String idNameText = customer.getIdTypeName().toString();
				int idType = customer.getIdType();
				String customerIdNo = customer.getId_no().toString();
				isBuyInsurance = customers.get(position).getIsbuyinsurance().toString();
				boolean isBuy = AppUtils.toBooleanOr(isBuyInsurance, false);

				RelativeLayout mDeleteBtn = (RelativeLayout) view.findViewById(R.id.railway_select_customer_item_delete_logo_container);
				View mEditBtn = view.findViewById(R.id.railway_fl_customer_item_edit);

				View customerEdit1 = view.findViewById(R.id.railway_select_customer_item_choose_tab_1);
				View customerEdit2 = view.findViewById(R.id.railway_select_customer_item_choose_tab_2);
				View viewChoose = view.findViewById(R.id.railway_select_customer_item_choose);
				mDeleteBtn.setOnClickListener(new DeleteCustomerClickListener(this, position));

				customerEdit1.setOnClickListener(new EditCustomerClickListener(this, customer, position));

				if (idType == 0) {
					String birth = null;
					birth = AppUtils.validateIdCard(customerIdNo).getBirthday();
					customer.setBirthdayStr(birth);
				}

				customerIdNoText.setText(customerIdNo);
				customerNameText.setText(cusName);
				seatText.setText(seat);
				// The choose panel follows needPop, which setNeedPopState clears after a seat is
				// picked.
				if (customer.isNeedPop()) {
					viewChoose.setVisibility(View.VISIBLE);
				} else {
					viewChoose.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);

			}
		} else {
			view.setVisibility(View.GONE);
		}

	}

	private List<String> uninsurableNames;

	private void bindSelectedCustomers() {
		// A new adapter is set on every bind, then the itinerary row and the price are brought in
		// line with the current selection.
		customerAdapter = new SelectedCustomerListAdapter(RailwayOrderFillinActivity.this);
		selectedCustomerList.setAdapter(customerAdapter);
		updateInvoiceVisibility();
		updatePriceBanner();
	}

	/**
	 * This loads customers. A logged-in user fetches up to 100 from the server.
	 * A guest restores the customers saved in back(), but only if they were saved on the same day;
	 * otherwise the list starts empty.
	 */
	private void loadCustomers() {
		if (User.getInstance().isLogin()) {
			customersRequest = new GetCustomersRequest();
			try {
				customersRequest.CardNo = User.getInstance().getCardNo();
				customersRequest.Pwd = User.getInstance().getPassword();
				customersRequest.AccessToken = User.getInstance().getSessionToken();
				customersRequest.CustomerType = 1;
				customersRequest.CardNo = User.getInstance().getCardNo();
				customersRequest.PageSize = 100;
				customersRequest.PageIndex = 0;
				customersRequest.setDialogTag(RequestOption.DIALOG_SHOW);
				customersRequest.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
			} catch (JSONException e) {
			}
			// The reply is handled in onRequestResult under myElong_customerList.
			sendRequest(customersRequest, Husky.myElong_customerList, RailwayCustomersResponse.class);
		} else {

			SharedPreferences sp = getSharedPreferences("savedRailwayCustomersUnLogin", MODE_PRIVATE);
			String str = sp.getString("railwayCustomersResponse", "");

			if (!AppUtils.isEmpty(str)) {
				RailwayCustomersResponse customersResponse = JSON.toJavaObject(JSONObject.parseObject(str), RailwayCustomersResponse.class);
				Long timeInLong = sp.getLong("railwayCustomersNameSaveTime", 0);
				customers = (ArrayList<RailwayCustomer>) customersResponse.getCustomers();
				// The saved list is kept only when the timestamp is set, the list is non-empty,
				// and it was saved on the same calendar day as now.
				boolean isNeedSave = timeInLong > 0 && customers != null && customers.size() > 0 && AppUtils.isSameDay(new Date(timeInLong), new Date(System.currentTimeMillis()));
				if (!isNeedSave) {
					customers = new ArrayList<RailwayCustomer>();
				}
			} else {
				customers = new ArrayList<RailwayCustomer>();
			}
			// The same rebuild order as the activity result paths: seats are assigned, the
			// selection rebuilt, insurance checked, the arrays filled, then the list and price
			// redrawn.
			assignTrainSeat();
			refreshSelectedCustomers();
			refreshInsuranceState();
			collectSelectedCustomers();
			bindSelectedCustomers();
		}
	}

	private AddressListRequest addressListRequest;
}
