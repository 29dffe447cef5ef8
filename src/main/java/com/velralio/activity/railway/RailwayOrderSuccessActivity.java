/*
 * Shows a submitted railway order's trip and price details and lets the user pay for it with one
 * of two payment options. The order and trip data come from the launching intent in onCreate. The
 * selected option sets payMethod and payChannel. Tapping next sends a repay-link request, and its
 * reply opens AlipayActivity for result with request code 0. When that screen returns, a
 * pay-status query runs. Its reply either forwards the trip data to
 * RailwayOrderBookingSuccessActivity and closes this screen, or shows a dialog with the server's
 * description.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.payment.AlipayActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.railway.request.RepayLinkRequest;
import com.velralio.entity.railway.request.SyncPayed;
import com.velralio.entity.railway.response.SubmitOrderResponse;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.utils.StringUtils;

import java.util.Calendar;

/**
 * Network replies reach onRequestResult as IResponse and are told apart by the Husky endpoint of
 * the call that produced them.
 */
public class RailwayOrderSuccessActivity extends BaseVolleyActivity<IResponse> {

	private String orderId;

	private Double price;

	private String seatName;

	private int seatAmount;

	private int payMethod;

	private String passengerType;

	private String startDate;

	private String endDate;

	private String fromTime;

	private String toTime;

	private String fromStationName;

	private String toStationName;

	private String trainNumber;

	private String duration;

	private String insuranceOnePrice;

	private int insuranceAmount;

	/**
	 * Deserialized from the intent extras; the order id used in both requests is taken from it.
	 */
	private SubmitOrderResponse submitOrderResponse;

	private TextView studentInfoView, orderNoView, totalPriceView,
			leaveStationView, arriveStationView, seatNumberView, seatsView,
			leaveTimeView, arriveTimeView, leaveDateView, arriveDateView,
			priceView, durationView;

	/**
	 * Never read here; it is only passed on unchanged to the booking-success screen.
	 */
	private Calendar arriveDateCalendar;

	/**
	 * First read from the intent, then overwritten by checkPayMethod whenever an option is
	 * checked; sent with the repay request and forwarded to the payment activity.
	 */
	private String  payChannel;
	private RelativeLayout aliClientContainer;
	private RelativeLayout aliNetContainer;
	private View aliClientSplitter;
	private View nextButton;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.railway_order_success);
		setHeader(R.string.railway_order_success_title);
	}

	@Override
	public final void reloadData() {
		// State is reset before the base reload so that the reload starts clean.
		super.resetState();
		super.reloadData();
	}

	private void selectPayMethod(int selectPayMethodContainer) {
		// Maps the tapped container to its checkbox; the web option is the fallback
		int checkBoxId = R.id.railway_pay_method_ali_net_checkBox;
		switch (selectPayMethodContainer) {
		case R.id.railway_pay_method_ali_client_con:
			checkBoxId = R.id.railway_pay_method_ali_client_checkBox;
			break;
		default:
			break;
		}
		checkPayMethod(checkBoxId);
	}

	/**
	 * The checkbox's position in the array plus one becomes payMethod: the client box at index 0
	 * gives 1 and channel "5", the web box at index 1 gives 2 and channel "2". Every other box is
	 * unchecked. An id matching neither box unchecks both and leaves payMethod and payChannel
	 * unchanged.
	 */
	private void checkPayMethod(int selectCheckBox) {
		int[] checkBoxArrayId = {
				R.id.railway_pay_method_ali_client_checkBox,
				R.id.railway_pay_method_ali_net_checkBox };
		for (int i = 0; i < checkBoxArrayId.length; ++i) {
			if (checkBoxArrayId[i] == selectCheckBox) {
				payMethod = i + 1;
				if (payMethod ==1){
                    payChannel = "5";
                }
                else{
                    payChannel = "2";
                }
				CheckBox temp = (CheckBox) this.findViewById(selectCheckBox);
				temp.setChecked(true);
			} else {
				CheckBox temp = (CheckBox) this
						.findViewById(checkBoxArrayId[i]);
				temp.setChecked(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing price becomes 0, and a missing seat count below becomes 0, which makes the
		// displayed total 0.
		price = intent.getDoubleExtra("price", 0);
		seatName = intent.getStringExtra("seatName");
		passengerType = intent.getStringExtra("passengerType");
		seatAmount = intent.getIntExtra("seatAmount", 0);
		insuranceOnePrice = intent.getStringExtra("insuranceOnePrice");
		insuranceAmount = intent.getIntExtra("insuranceAmount", 0);
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		fromTime = intent.getStringExtra("fromTime");
		toTime = intent.getStringExtra("toTime");
		fromStationName = intent.getStringExtra("fromStationName");
		toStationName = intent.getStringExtra("toStationname");
		trainNumber = intent.getStringExtra("trainNumber");
		duration = intent.getStringExtra("duration");
        payChannel = intent.getStringExtra("payChannel");
		Bundle bundle = intent.getExtras();
		// The submitOrderResponse extra must be present, because orderId is read from it on the
		// next line.
		submitOrderResponse = (SubmitOrderResponse) bundle
				.getSerializable("submitOrderResponse");
		orderId = submitOrderResponse.getOrderId();
		arriveDateCalendar = (Calendar) bundle
				.getSerializable("arriveDateCalendar");

		// Because payMethod is fixed at 1, the branch below always shows the client option and
		// checks it, which replaces the intent's payChannel with "5".
		payMethod = 1;
		aliClientContainer = (RelativeLayout) this
				.findViewById(R.id.railway_pay_method_ali_client_con);
		aliNetContainer = (RelativeLayout) this
				.findViewById(R.id.railway_pay_method_ali_net_con);
		aliClientSplitter = this
				.findViewById(R.id.railway_pay_method_ali_client_splite);
		studentInfoView = (TextView) findViewById(R.id.railway_order_sucess_student_info);
		orderNoView = (TextView) findViewById(R.id.railway_order_success_orderno);
		totalPriceView = (TextView) findViewById(R.id.railway_order_success_totalprice);
		leaveStationView = (TextView) findViewById(R.id.railway_order_product_seat_leavestation);
		arriveStationView = (TextView) findViewById(R.id.railway_order_product_seat_arrivestation);
		seatNumberView = (TextView) findViewById(R.id.railway_order_product_seat_number);
		seatsView = (TextView) findViewById(R.id.railway_order_productseats);
		leaveTimeView = (TextView) findViewById(R.id.railway_order_product_seat_leavetime);
		arriveTimeView = (TextView) findViewById(R.id.railway_order_product_seat_arrivetime);
		leaveDateView = (TextView) findViewById(R.id.railway_order_product_leavedate);
		arriveDateView = (TextView) findViewById(R.id.railway_order_product_arrivedate);
		priceView = (TextView) findViewById(R.id.railway_order_success_price);
		durationView = (TextView) findViewById(R.id.railway_order_product_duration);
		nextButton = (View) findViewById(R.id.next);
		CharSequence charSequence = Html
				.fromHtml("<font color ='#ff6d0c'>请根据实际情况酌情选择学生票</font>，途悦不承担因学生信息不符而无法取票或进站的责任。");
		studentInfoView.setText(charSequence);
		// The student-ticket notice is shown only for passengerType "3".
		if ("3".equals(passengerType)) {
			studentInfoView.setVisibility(View.VISIBLE);
		} else {
			studentInfoView.setVisibility(View.GONE);
		}
		orderNoView.setText(orderId);
		// The total is unit price times seat count, for example 100.5 * 2 = 201.0, formatted with
		// railway_price_pattern and then StringUtils.formatPrice.
		totalPriceView.setText(StringUtils.formatPrice(String.format(
				getString(R.string.railway_price_pattern), price
						* seatAmount)));
		// Shows the formatted unit price and the count in brackets, such as "(100.5*2)" before
		// formatting is applied.
		priceView.setText("("
				+ StringUtils.formatPrice(String.format(
						getString(R.string.railway_price_pattern), price))
				+ "*" + String.valueOf(seatAmount) + ")");
		seatNumberView.setText(trainNumber);
		seatsView.setText(seatName);
		leaveDateView.setText(startDate);
		arriveDateView.setText(endDate);
		leaveTimeView.setText(fromTime);
		arriveTimeView.setText(toTime);
		durationView.setText(duration);
		leaveStationView.setText(fromStationName);
		arriveStationView.setText(toStationName);
		// This activity handles all three clicks itself, and onClick dispatches on the view id.
		nextButton.setOnClickListener(this);
		aliNetContainer.setOnClickListener(this);
		aliClientContainer.setOnClickListener(this);

		if (1 == payMethod) {
			aliClientContainer.setVisibility(View.VISIBLE);
			aliClientSplitter.setVisibility(View.VISIBLE);
			checkPayMethod(R.id.railway_pay_method_ali_client_checkBox);
		} else {
			aliClientContainer.setVisibility(View.GONE);
			aliClientSplitter.setVisibility(View.GONE);
			checkPayMethod(R.id.railway_pay_method_ali_net_checkBox);
		}
	}

	/**
	 * Static, so the debounce time is shared by every instance of this activity in the process; 0
	 * lets the first tap through.
	 */
	private static long lastClickTime = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the payment activity started from the repay-link reply, and the
		// status is queried whatever resultCode it returns.
		if (requestCode == 0) {
			queryPayStatus();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {

		case R.id.next:
			// Ignore repeated taps within 400 ms
			long tempClickTime = System.currentTimeMillis();
			long timeInterval = tempClickTime - lastClickTime;
			// Worked example: last accepted tap at 1000 and a new tap at 1300 gives 300, which is
			// ignored, and lastClickTime stays 1000; a tap at 1500 gives 500 and is accepted. An
			// interval of 0 or less is also accepted.
			boolean isFastClick = 0 < timeInterval
					&& timeInterval < (400L);
			if (!isFastClick) {
				lastClickTime = tempClickTime;
			}
			if (!isFastClick) {
				// Carries the current order and payment channel; the reply is handled in the
				// railway_repayLink case of onRequestResult.
				RepayLinkRequest request = new RepayLinkRequest();
				request.orderId = orderId;
                request.payChannel = payChannel;
				request.setBeanClass(3, StringResponse.class);
				sendRequest(request, Husky.railway_repayLink);
			}
			break;
		case R.id.railway_pay_method_ali_client_con:
			selectPayMethod(R.id.railway_pay_method_ali_client_con);
			break;

		case R.id.railway_pay_method_ali_net_con:
			selectPayMethod(R.id.railway_pay_method_ali_net_con);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server whether the order has been paid, showing a progress dialog while the call
	 * runs; the reply is handled in the railway_orderPayStatus case.
	 */
	public final void queryPayStatus() {
		SyncPayed request = new SyncPayed();
		request.orderId = orderId;
		request.setDialogTag(RequestOption.DIALOG_SHOW);
		request.setBeanClass(3, StringResponse.class);
		sendRequest(request, Husky.railway_orderPayStatus);
	}
	@Override
	public final void onRequestResult(NetCall<IResponse> call, boolean canceled,
			IResponse reply) {
		switch (call.getOption().getHusky()) {
			case railway_orderPayStatus: {
				StringResponse response = (StringResponse) reply;
				// The reply body is parsed as JSON, and its "code" field selects the outcome.
				JSONObject obJSONObject = JSON.parseObject(response
						.getRespContent());
				// Code "0" hides the payment-failure title, forwards the trip details and order
				// id, and opens the booking-success screen.
				if ("0".equals(obJSONObject.getString("code"))) {
					TextView tv = (TextView) findViewById(R.id.railway_order_success_pay_fail_title);
					tv.setVisibility(View.GONE);
					Intent intent = new Intent(this,
							RailwayOrderBookingSuccessActivity.class);
					intent.putExtra("price", price);
					intent.putExtra("seatName", seatName);
					intent.putExtra("seatAmount", seatAmount);
					intent.putExtra("startDate", startDate);
					intent.putExtra("endDate", endDate);
					intent.putExtra("duration", duration);
					intent.putExtra("fromTime", fromTime);
					intent.putExtra("toTime", toTime);
	
					intent.putExtra("fromStationName", fromStationName);
					intent.putExtra("toStationname", toStationName);
					intent.putExtra("trainNumber", trainNumber);
					intent.putExtra("orderId", orderId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("arriveDateCalendar",
							arriveDateCalendar);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing removes this screen, so going back from the booking-success screen
					// does not return here.
					finish();
				} else {
					// Any other code shows the server's "desc" text, with a dismiss button and a
					// retry button.
					PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
					dialog.setMessage(obJSONObject.getString("desc"));
					dialog.setPositiveButton(
							R.string.railway_order_pay_dismiss,
							new DialogDismissListener(this, dialog));
					dialog.setNegativeButton(R.string.railway_order_pay_retry,
							new OrderSuccessConfirmListener(this));
					dialog.show();
				}
			}
				break;
			case railway_repayLink: {
				StringResponse response = (StringResponse) reply;
				JSONObject obJSONObject = JSON.parseObject(response
						.getRespContent());
				String address = obJSONObject.getString("repayAddress");
				// An empty or missing repayAddress opens nothing and shows no message.
				if (!TextUtils.isEmpty(address)) {
					Intent intent = new Intent(this, AlipayActivity.class);
					intent.putExtra("title", getString(R.string.alipay_pay));
					intent.putExtra("PaymentUrl", address);
					// The current selection is handed to the payment page, which receives the
					// repay address as PaymentUrl.
					intent.putExtra("payMethod", payMethod);
					intent.putExtra("payFor", 3);
                    intent.putExtra("payChannel", payChannel);
                    // Request code 0 makes onActivityResult run the pay-status query when the
                    // payment page closes.
                    startActivityForResult(intent, 0);
				}
			}
				break;
	
			default:
				break;
			}
			// Every reply, whatever its endpoint and including canceled calls, is also passed to
			// the base class after the switch.
			super.onRequestResult(call, canceled, reply);
		}
}
