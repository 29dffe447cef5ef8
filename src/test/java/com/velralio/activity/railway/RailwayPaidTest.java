package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.elong.train.R;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.activity.payment.AlipayActivity;
import com.velralio.entity.railway.response.SubmitOrderResponse;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Billing;
import standin.server.OrderStore;
import standin.server.Timetable;

/** After the payment: the booking confirmation, and paying an order again. */
public class RailwayPaidTest extends RailwayTestBase {

	private static Intent trip() {
		Intent intent = new Intent();
		intent.putExtra("price", 606.0);
		intent.putExtra("seatName", "二等座");
		intent.putExtra("seatAmount", 2);
		intent.putExtra("insuranceCount", 2);
		intent.putExtra("insuranceOnePrice", 20.0);
		intent.putExtra("startDate", "12月17日");
		intent.putExtra("endDate", "12月17日");
		intent.putExtra("fromTime", "09:00");
		intent.putExtra("toTime", "13:28");
		intent.putExtra("fromStationName", "北京南");
		intent.putExtra("toStationname", "上海虹桥");
		intent.putExtra("trainNumber", "G1");
		intent.putExtra("duration", "4小时28分钟");
		return intent;
	}

	@Test
	public void theConfirmationShowsTheTripSharesAndLeadsToTheOrders() {
		TabHomeActivity home = start(TabHomeActivity.class);
		ResolveInfo sms = new ResolveInfo();
		sms.activityInfo = new ActivityInfo();
		sms.activityInfo.packageName = "com.example.sms";
		sms.activityInfo.name = "com.example.sms.Compose";
		sms.activityInfo.applicationInfo = new ApplicationInfo();
		sms.activityInfo.applicationInfo.packageName = "com.example.sms";
		sms.activityInfo.applicationInfo.nonLocalizedLabel = "短信";
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		Shadows.shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, sms);

		RailwayOrderBookingSuccessActivity done = start(RailwayOrderBookingSuccessActivity.class,
				trip().putExtra("orderId", "T2026121700001,T2026121700002"));
		assertEquals("T2026121700001", text(done, R.id.railway_order_booking_success_orderno));
		assertEquals("1252", text(done, R.id.railway_order_booking_success_totalprice));
		assertEquals("上海虹桥", text(done, R.id.railway_order_booking_product_seat_arrivestation));

		click(done.findViewById(R.id.railway_order_booking_success_share));
		ListView targets = (ListView) Shadows.shadowOf(done.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_multicheck_list);
		targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
		Intent shared = nextStarted(done);
		assertEquals("com.example.sms.Compose", shared.getComponent().getClassName());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("车次：G1，二等座座位"));

		click(done.findViewById(R.id.railway_order_booking_success_ordermanagelink));
		assertTrue(done.isFinishing());
		assertTrue(((RadioButton) ((RadioGroup) home.findViewById(R.id.main_radio)).getChildAt(1)).isChecked());
	}

	/** An unpaid order of two second-class seats on G1 tomorrow, its seats sold. */
	private static OrderStore.Order unpaidOrder() {
		Timetable.get().sell("G1", "北京南", day(1), "O", 1);
		OrderStore.Order o = new OrderStore.Order();
		o.owner = "guest";
		o.trainNo = "G1";
		o.fromStation = "北京南";
		o.toStation = "上海虹桥";
		o.departDate = day(1);
		o.created = Timetable.now();
		OrderStore.Ticket t = new OrderStore.Ticket();
		t.name = "赵六";
		t.seatCode = "O";
		t.ticketPrice = 606;
		o.tickets.add(t);
		return OrderStore.add(o);
	}

	/** Pays on the Alipay screen the repay link opens and brings its answer back. */
	private RailwayOrderSuccessActivity payAgain(OrderStore.Order o) {
		SubmitOrderResponse submitted = new SubmitOrderResponse();
		submitted.setOrderId(o.orderId);
		Bundle b = new Bundle();
		b.putSerializable("submitOrderResponse", submitted);
		RailwayOrderSuccessActivity pay = start(RailwayOrderSuccessActivity.class, trip().putExtras(b));
		assertEquals(o.orderId, text(pay, R.id.railway_order_success_orderno));
		try {
			// the screen drops a tap within 400 ms (wall clock) of the last one of any of its instances
			Thread.sleep(450);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		click(pay.findViewById(R.id.next));
		waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = nextForResult(pay);
		nextStarted(pay);
		assertEquals(0, request.requestCode);
		AlipayActivity alipay = open(request.intent);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		handBack(pay, request.intent, alipay);
		return pay;
	}

	@Test
	public void aDeclinedPaymentOffersToPayAgain() {
		OrderStore.Order o = unpaidOrder();
		RailwayOrderSuccessActivity pay = payAgain(o);
		dialog("订单尚未支付成功，请重新支付");
		assertEquals(OrderStore.UNPAID, o.status);
	}

	@Test
	public void aPaidOrderLeadsToTheConfirmation() {
		OrderStore.Order o = unpaidOrder();
		Billing.setGateway((method, id, amount) -> "alipay".equals(method) && id.equals(o.gorderId) && amount == 606);
		RailwayOrderSuccessActivity pay = payAgain(o);
		waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		Intent done = nextStarted(pay);
		assertEquals(RailwayOrderBookingSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(o.orderId, done.getStringExtra("orderId"));
		assertEquals(OrderStore.ISSUED, o.status);
		assertEquals("01车001号", o.tickets.get(0).seatNo);
	}
}
