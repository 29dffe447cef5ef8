package com.velralio.activity.myelong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.payment.PaymentCounterActivity;
import com.velralio.activity.railway.RailwayFAQActivity;
import com.velralio.activity.railway.RailwayInsuranceRulesActivity;
import com.velralio.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import standin.server.OrderApi;
import standin.server.OrderStore;
import standin.server.State;
import standin.server.Timetable;
import standin.server.Wire;

/** The 订单 tab's order list, the order details, cancelling, both refund ways and the rule links. */
public class RailwayOrdersTest extends AppTestBase {

	private State.User member;

	private void login() {
		member = loggedInUser("13800000000", "abc123");
	}

	/**
	 * Books G1 inDays from today as the fill-in screen does (omsTrain/submitOrder), two second-class
	 * tickets of 606, the first insured for 20; the wrapper holds the order. Without a member logged
	 * in, a guest books under the device id.
	 */
	private String book(int inDays, String wrapperId) throws Exception {
		JSONArray passengers = new JSONArray();
		passengers.add(JSON.parseObject("{name:'张三',certType:'1',certNumber:'110101199001011234',seatCode:'O',"
				+ "passengerType:'1',needInsurance:'1',insuranceType:'1'}"));
		passengers.add(JSON.parseObject("{name:'李四',certType:'1',certNumber:'110101199202022345',seatCode:'O',passengerType:'1'}"));
		JSONObject req = JSON.parseObject("{trainNumber:'G1',fromStationName:'北京南',toStationName:'上海虹桥',"
				+ "contactMobile:'13800000000',needInvoice:'0'}");
		req.put("startDate", Timetable.today().plusDays(inDays).toString());
		req.put("isLogin", member == null ? "2" : "1");
		req.put("uid", member == null ? AppUtils.getDeviceId(RuntimeEnvironment.getApplication()) : String.valueOf(member.cardNo));
		req.put("wrapperId", wrapperId);
		req.put("passengers", passengers);
		HttpRequest post = HttpRequest.newBuilder(URI.create(server.baseUrl() + "omsTrain/submitOrder"
				+ Wire.encodeReq(req, Wire.KEY, "1"))).header("SessionToken", member == null ? "" : member.sessionToken)
				.POST(HttpRequest.BodyPublishers.noBody()).build();
		String reply = HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString()).body();
		return JSON.parseObject(reply).getString("orderId");
	}

	private MyElongRailwayOrderDetailsActivity details(String orderId) {
		OrderStore.Order o = OrderStore.find(orderId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyElongRailwayOrderDetailsActivity.class);
		intent.putExtra("orderId", o.orderId);
		intent.putExtra("gorderId", o.gorderId);
		MyElongRailwayOrderDetailsActivity screen = start(MyElongRailwayOrderDetailsActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.myelong_train_order_list);
		waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	/** The list header of the details, which shows the order. */
	private static View header(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.myelong_train_order_list);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The row views of the ticket list (header and footer left out). */
	private static View ticketRow(Activity screen, int index) {
		ListView list = (ListView) screen.findViewById(R.id.myelong_train_order_list);
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void listShowsTheMembersOrdersAndRefreshes() throws Exception {
		login();
		String first = book(20, "oms0000000");
		MyElongRailwayOrderListActivity list = start(MyElongRailwayOrderListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.myelong_train_order_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("G1", text(row, R.id.train_order_name));
		assertEquals("待支付", text(row, R.id.train_order_status));
		assertEquals("1212", text(row, R.id.train_order_price));
		// The screen asks twice as it opens (initViews and onResume): both replies land before
		// the orders change, so neither can overwrite the refreshed list.
		drainReplies();

		OrderStore.markPaid(first, "card");
		book(21, "oms0000000");
		click(list.findViewById(R.id.common_head_refresh));
		waitFor(() -> rows.getAdapter().getCount() == 2);
		row = rows.getAdapter().getView(1, null, rows);
		assertEquals("订票成功", text(row, R.id.train_order_status));

		click(row);
		Intent next = nextStarted(list);
		assertEquals(MyElongRailwayOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(OrderStore.find(first).gorderId, next.getStringExtra("gorderId"));
	}

	@Test
	public void filtersSplitFinishedFromInProgressOrders() throws Exception {
		login();
		String paid = book(20, "oms0000000");
		OrderStore.markPaid(paid, "card");
		String cancelled = book(21, "oms0000000");
		OrderStore.close(cancelled, "用户取消");
		book(22, "oms0000000");
		MyElongRailwayOrderListActivity list = start(MyElongRailwayOrderListActivity.class);
		ListView all = (ListView) list.findViewById(R.id.myelong_train_order_list);
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);

		click(list.findViewById(R.id.train_order_filter_doing));
		ListView doing = (ListView) list.findViewById(R.id.myelong_train_order_list_doing);
		assertEquals(1, doing.getAdapter().getCount());
		assertEquals("待支付", text(doing.getAdapter().getView(0, null, doing), R.id.train_order_status));

		click(list.findViewById(R.id.train_order_filter_finish));
		ListView finish = (ListView) list.findViewById(R.id.myelong_train_order_list_finish);
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertEquals(2, finish.getAdapter().getCount());
	}

	@Test
	public void guestSeesTheOrdersBookedOnTheDevice() throws Exception {
		User.getInstance().logout();
		book(20, "oms0000000");
		MyElongRailwayOrderListActivity list = start(MyElongRailwayOrderListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.myelong_train_order_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("G1", text(rows.getAdapter().getView(0, null, rows), R.id.train_order_name));
		drainReplies();
		assertNull(nextStarted(list));
	}

	@Test
	public void detailsShowStatusTicketsAndPrices() throws Exception {
		login();
		MyElongRailwayOrderDetailsActivity screen = details(book(20, "oms0000000"));
		View header = header(screen);
		assertEquals("待支付", text(header, R.id.ordermanage_train_orderstate));
		assertEquals("￥1232", text(header, R.id.ordermanage_train_totalprice));
		assertEquals("(￥606*2)", text(header, R.id.ordermanage_train_payprice));
		assertEquals("二等座成人票", text(header, R.id.ordermanage_train_seat));
		assertEquals("(含￥20保险)", text(screen, R.id.ordermanage_train_totalinsuranceprice));
		View row = ticketRow(screen, 1);
		assertEquals("李四", text(row, R.id.train_order_cardname));
		assertEquals("待支付", text(row, R.id.train_orderstate));
		assertEquals(View.GONE, row.findViewById(R.id.train_order_detail_refound_btn).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.myelong_train_order_alipay).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hotelorder_details_cancel).getVisibility());
	}

	@Test
	public void payOpensThePaymentCounter() throws Exception {
		login();
		String id = book(20, "oms0000000");
		MyElongRailwayOrderDetailsActivity screen = details(id);
		click(screen.findViewById(R.id.myelong_train_order_alipay));
		Intent next = nextStarted(screen);
		assertEquals(PaymentCounterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(OrderStore.find(id).gorderId, next.getStringExtra("orderId"));
		assertEquals(1232.0, next.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals(2, next.getIntExtra("seatAmount", 0));
	}

	@Test
	public void cancelAfterConfirmationShowsTheOrderCancelled() throws Exception {
		login();
		String id = book(20, "oms0000000");
		MyElongRailwayOrderDetailsActivity screen = details(id);
		click(screen.findViewById(R.id.hotelorder_details_cancel));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button));
		waitFor(() -> "已取消".equals(text(header(screen), R.id.ordermanage_train_orderstate)));
		assertEquals(OrderStore.CLOSED, OrderStore.find(id).status);
		assertEquals(View.GONE, screen.findViewById(R.id.hotelorder_details_cancel).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.myelong_train_order_alipay).getVisibility());
	}

	@Test
	public void refundOfTheCountersOwnOrder() throws Exception {
		login();
		String id = book(5, "oms0000000");
		OrderStore.markPaid(id, "card");
		MyElongRailwayOrderDetailsActivity screen = details(id);
		View row = ticketRow(screen, 0);
		assertEquals("订票成功", text(row, R.id.train_orderstate));
		click(row.findViewById(R.id.train_order_detail_refound_btn));
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.railway_refund_confirm_button) != null);
		View refund = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// 4 to 5 days before departure: 5% of 606 is 30.3, kept to the half yuan; the insurance comes back whole
		assertEquals("595.5", text(refund, R.id.railway_refund_train_totalprice));
		assertEquals("(含保险,扣手续费￥30.5)", text(refund, R.id.railway_refund_train_totalprice_tip));
		click(refund.findViewById(R.id.railway_refund_confirm_button));
		waitFor(() -> "已退票".equals(text(ticketRow(screen, 0), R.id.train_orderstate)));
		assertEquals("订票成功", text(ticketRow(screen, 1), R.id.train_orderstate));
		assertEquals(OrderStore.REFUNDED, OrderStore.find(id).tickets.get(0).status);
	}

	@Test
	public void refundOfAnotherWrappersOrderNeedsTheCheckCode() throws Exception {
		login();
		String id = book(20, "ika000000");
		OrderStore.markPaid(id, "card");
		MyElongRailwayOrderDetailsActivity screen = details(id);
		click(ticketRow(screen, 1).findViewById(R.id.train_order_detail_refound_btn));
		Intent toVerify = nextStarted(screen);
		assertEquals(MyElongRailwayOrderRefundVerifyActivity.class.getName(), toVerify.getComponent().getClassName());

		MyElongRailwayOrderRefundVerifyActivity verify = start(MyElongRailwayOrderRefundVerifyActivity.class, toVerify);
		ImageView image = (ImageView) verify.findViewById(R.id.train_order_verify_code);
		waitFor(() -> image.getDrawable() != null);
		EditText input = (EditText) verify.findViewById(R.id.train_order_verify_code_input);
		input.setText("x");
		click(verify.findViewById(R.id.train_ticket_refund_confirm));
		dialog("验证码错误，请重新输入");
		input.setText(OrderApi.checkCode(id));
		click(verify.findViewById(R.id.train_ticket_refund_confirm));
		waitFor(verify::isFinishing);
		Intent toInfo = nextStarted(verify);
		assertEquals(MyElongRailwayOrderRefundInfoActivity.class.getName(), toInfo.getComponent().getClassName());

		MyElongRailwayOrderRefundInfoActivity info = start(MyElongRailwayOrderRefundInfoActivity.class, toInfo);
		assertTrue(text(info, R.id.train_sites_type).endsWith("二等座"));
		assertTrue(text(info, R.id.train_order_refund_info).contains("退还￥606"));
		click(info.findViewById(R.id.train_ticket_refund_confirm));
		waitFor(info::isFinishing);
		assertEquals("退票成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderStore.REFUNDED, OrderStore.find(id).tickets.get(1).status);
	}

	@Test
	public void closedTrainInterfaceStopsRefunds() throws Exception {
		login();
		String id = book(20, "oms0000000");
		OrderStore.markPaid(id, "card");
		State.setTrainControl("系统维护中，暂停退票");
		MyElongRailwayOrderDetailsActivity screen = details(id);
		click(ticketRow(screen, 0).findViewById(R.id.train_order_detail_refound_btn));
		dialog("系统维护中，暂停退票");
		assertEquals(OrderStore.ISSUED, OrderStore.find(id).tickets.get(0).status);
	}

	@Test
	public void ruleLinksOpenTheRules() throws Exception {
		login();
		MyElongRailwayOrderDetailsActivity screen = details(book(20, "oms0000000"));
		click(header(screen).findViewById(R.id.railway_rule));
		assertEquals(RailwayFAQActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		click(header(screen).findViewById(R.id.railway_insurance_rule));
		assertEquals(RailwayInsuranceRulesActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}
}
