package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.AddAddressActivity;
import com.velralio.activity.payment.PaymentCounterActivity;
import com.velralio.entity.railway.TrainNumber;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import standin.server.OrderStore;
import standin.server.PassengerStore;
import standin.server.State;
import standin.server.Timetable;
import standin.server.Wire;

/** Filling in a train order: summary, seats, passengers, insurance, address, submit. */
public class RailwayOrderTest extends RailwayTestBase {

	@Test
	public void theOrderShowsTheTrainSeatsAndPrice() {
		State.User u = loggedInUser("13800000010", "123456");
		State.addNotice("RailwayOrderFillin", "bottom", "部分车次晚点", "晚点", "<p>晚点</p>");
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		waitFor(() -> order.findViewById(R.id.railway_need_insurance).getVisibility() == View.VISIBLE);
		assertEquals("G1", text(order, R.id.railway_order_seat_number));
		assertEquals("09:00", text(order, R.id.railway_order_seat_leavetime));
		assertEquals("北京南", text(order, R.id.railway_chooseseat_leavestation));
		assertEquals(u.phone, text(order, R.id.railway_order_fillin_phone));
		GridView grid = (GridView) order.findViewById(R.id.railway_order_fillin_gv_select_seat);
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("二等座￥606", ((TextView) cell.findViewById(R.id.railway_item_grid_text_1)).getText().toString());
		assertEquals("余300张", ((TextView) cell.findViewById(R.id.railway_item_grid_text_2)).getText().toString());
		assertEquals("1924", text(order, R.id.railway_order_price_banner));
		cell.findViewById(R.id.railway_item_grid).performClick();
		assertEquals("606", text(order, R.id.railway_order_price_banner));
		waitFor(() -> order.findViewById(R.id.railway_order_fillin_emergency_tips).getVisibility() == View.VISIBLE);
		assertTrue(text(order, R.id.railway_order_fillin_emergency_tips_tv).endsWith("部分车次晚点"));
	}

	@Test
	public void aMemberBooksForHisSavedPassengers() {
		State.User u = loggedInUser("13800000011", "123456");
		PassengerStore.add(u.cardNo, "李四", 0, "身份证", Wire.encryptField(idNumber("19850312")), "", "");
		PassengerStore.add(u.cardNo, "王五", 0, "身份证", Wire.encryptField(idNumber("19900707")), "", "");
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		waitFor(() -> order.customers != null && order.customers.size() == 2
				&& order.findViewById(R.id.railway_need_insurance).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) order.findViewById(R.id.railway_order_fillin_gv_select_seat);
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.railway_item_grid).performClick();
		choosePassengers(order, 0, 1);
		assertEquals("1212", text(order, R.id.railway_order_price_banner));
		click(order.findViewById(R.id.railway_is_used_insurance));
		assertEquals("1252", text(order, R.id.railway_order_price_banner));

		click(order.findViewById(R.id.railway_fillin_next));
		waitFor(() -> nextStartedPeek(order) != null);
		Intent counter = nextStarted(order);
		assertEquals(PaymentCounterActivity.class.getName(), counter.getComponent().getClassName());
		OrderStore.Order o = OrderStore.find(counter.getStringExtra("orderId"));
		assertEquals(o.gorderId, counter.getStringExtra("orderId"));
		assertEquals(o.orderId, counter.getStringExtra("gorderId"));
		assertEquals(2, o.ticketNum());
		assertEquals(2, o.insuranceNum());
		assertEquals(1252.0, o.totalPrice(), 0.001);
		assertEquals(1252.0, counter.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals(String.valueOf(u.cardNo), o.owner);
		assertEquals(298, Timetable.get().remaining(Timetable.get().leg("G1", "北京南", "上海虹桥"), LocalDate.parse(day(1)), "O"));
	}

	/** A guest adds a passenger through the add screen. */
	private void addGuestPassenger(RailwayOrderFillinActivity order, String name, String id) {
		click(order.findViewById(R.id.railway_select_customer));
		ShadowActivity.IntentForResult request = nextForResult(order);
		nextStarted(order);
		RailwayAddCustomerActivity add = open(request.intent);
		type(add, R.id.add_customer_editname, name);
		type(add, R.id.paper_no_text, id);
		click(add.findViewById(R.id.common_head_ok));
		confirmDialog();
		handBack(order, request.intent, add);
	}

	@Test
	public void aGuestsPassengersAreKeptForTheDay() {
		TrainNumber g1 = train("北京南", "上海虹桥", "G1");
		RailwayOrderFillinActivity order = fillin(g1);
		assertEquals("填写订单（未登录)", text(order, R.id.common_head_title));
		addGuestPassenger(order, "赵六", idNumber("19800101"));
		View row = ((ViewGroup) order.findViewById(R.id.railway_selected_customer_list)).getChildAt(0);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.railway_select_customer_item_namefield)).getText().toString());
		assertEquals("1924", text(order, R.id.railway_order_price_banner));
		order.back();
		RailwayOrderFillinActivity again = fillin(g1);
		assertEquals(1, again.customers.size());
		assertEquals("赵六", again.customers.get(0).getName());
	}

	@Test
	public void submitChecksPassengersPhoneAndDuplicates() {
		TrainNumber g1 = train("北京南", "上海虹桥", "G1");
		RailwayOrderFillinActivity order = fillin(g1);
		click(order.findViewById(R.id.railway_fillin_next));
		assertEquals("请填写乘客姓名", dialogMessage());
		addGuestPassenger(order, "赵六", idNumber("19800101"));
		EditText phone = (EditText) order.findViewById(R.id.railway_order_fillin_phone);
		phone.setText("");
		click(order.findViewById(R.id.railway_fillin_next));
		assertEquals("请输入联系人手机号", dialogMessage());
		phone.setText("2380000000");
		click(order.findViewById(R.id.railway_fillin_next));
		assertEquals("请输入正确的手机号", dialogMessage());

		// the guest's list of the day, saved twice with the same passenger
		order.customers.add(order.customers.get(0));
		order.back();
		RailwayOrderFillinActivity again = fillin(g1);
		type(again, R.id.railway_order_fillin_phone, "13900000000");
		click(again.findViewById(R.id.railway_fillin_next));
		assertEquals("乘客信息重复，请修改", dialogMessage());
		assertEquals(0, OrderStore.of(AppUtils.getDeviceId(again)).size());
	}

	@Test
	public void infantsAndTheVeryOldCannotBeInsured() {
		State.User u = loggedInUser("13800000012", "123456");
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
		String tenDaysOld = f.format(new java.util.Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
		PassengerStore.add(u.cardNo, "李四", 0, "身份证", Wire.encryptField(idNumber("19850312")), "", "");
		PassengerStore.add(u.cardNo, "小宝", 0, "身份证", Wire.encryptField(idNumber(tenDaysOld)), "", "");
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		waitFor(() -> order.customers != null && order.customers.size() == 2
				&& order.findViewById(R.id.railway_need_insurance).getVisibility() == View.VISIBLE);
		choosePassengers(order, 0, 1);
		click(order.findViewById(R.id.railway_is_used_insurance));
		assertEquals("乘客“小宝”无法购买保险，请确认生日信息", dialogMessage());
		confirmDialog();
		assertTrue(text(order, R.id.railway_is_used_insurance).endsWith("×1)"));
		assertEquals("3868", text(order, R.id.railway_order_price_banner));
	}

	@Test
	public void theItineraryIsMailedToTheChosenAddress() {
		State.User u = loggedInUser("13800000013", "123456");
		PassengerStore.add(u.cardNo, "李四", 0, "身份证", Wire.encryptField(idNumber("19850312")), "", "");
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		waitFor(() -> order.customers != null && order.customers.size() == 1
				&& order.findViewById(R.id.railway_need_insurance).getVisibility() == View.VISIBLE);
		choosePassengers(order, 0);
		click(order.findViewById(R.id.railway_is_used_insurance));
		assertEquals(View.VISIBLE, order.findViewById(R.id.railway_need_invoice).getVisibility());
		click(order.findViewById(R.id.railway_is_used));
		waitFor(() -> order.findViewById(R.id.itinerary_address1).getVisibility() == View.VISIBLE);
		click(order.findViewById(R.id.railway_fillin_next));
		assertEquals("请新增邮寄行程单地址", dialogMessage());

		click(order.findViewById(R.id.add_itinerary));
		ShadowActivity.IntentForResult request = nextForResult(order);
		nextStarted(order);
		AddAddressActivity add = open(request.intent);
		type(add, R.id.addressinfo_name, "李四");
		type(add, R.id.addressinfo_address, "北京市朝阳区建国路1号");
		click(add.findViewById(R.id.common_head_ok));
		waitFor(() -> add.isFinishing());
		handBack(order, request.intent, add);
		click(order.findViewById(R.id.railway_fillin_next));
		waitFor(() -> OrderStore.of(String.valueOf(u.cardNo)).size() == 1);
		OrderStore.Order o = OrderStore.of(String.valueOf(u.cardNo)).get(0);
		assertTrue(o.needInvoice);
		assertEquals("北京市朝阳区建国路1号", o.invoiceAddress);
		assertEquals("李四", o.invoicePerson);
	}

	@Test
	public void aMemberAddsAPassengerToHisList() {
		State.User u = loggedInUser("13800000014", "123456");
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		waitFor(() -> order.customers != null);
		click(order.findViewById(R.id.railway_select_customer));
		ShadowActivity.IntentForResult request = nextForResult(order);
		nextStarted(order);
		RailwaySelectCustomerActivity select = open(request.intent);
		click(select.findViewById(R.id.add_customer_button_railway));
		ShadowActivity.IntentForResult adding = nextForResult(select);
		RailwayAddCustomerActivity add = open(adding.intent);
		type(add, R.id.add_customer_editname, "孙七");
		type(add, R.id.paper_no_text, "12345");
		click(add.findViewById(R.id.common_head_ok));
		assertEquals("身份证格式不正确", dialogMessage());
		type(add, R.id.paper_no_text, idNumber("19751120"));
		click(add.findViewById(R.id.common_head_ok));
		dialog("提交成功");
		confirmDialog();
		PassengerStore.Passenger saved = PassengerStore.list(u.cardNo).get(0);
		assertEquals("孙七", saved.name);
		assertEquals(idNumber("19751120"), Wire.decryptField(saved.idNumber));

		handBack(select, adding.intent, add);
		assertEquals("已选择1位乘客", text(select, R.id.flight_select_customer_number));
		assertEquals(1, select.customers.size());
	}

	@Test
	public void aPassengerIsEditedAndRemovedFromTheOrder() {
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		addGuestPassenger(order, "赵六", idNumber("19800101"));
		addGuestPassenger(order, "钱八", idNumber("19820202"));
		assertEquals("3848", text(order, R.id.railway_order_price_banner));
		ViewGroup rows = (ViewGroup) order.findViewById(R.id.railway_selected_customer_list);

		click(rows.getChildAt(1).findViewById(R.id.railway_select_customer_item_choose_tab_1));
		ShadowActivity.IntentForResult request = nextForResult(order);
		assertEquals(10, request.requestCode);
		RailwayAddCustomerActivity edit = open(request.intent);
		assertEquals("编辑乘车人", text(edit, R.id.common_head_title));
		assertEquals("钱八", ((EditText) edit.findViewById(R.id.add_customer_editname)).getText().toString());
		type(edit, R.id.add_customer_editname, "钱九");
		click(edit.findViewById(R.id.common_head_ok));
		confirmDialog();
		handBack(order, request.intent, edit);
		assertEquals("钱九", ((TextView) rows.getChildAt(1).findViewById(R.id.railway_select_customer_item_namefield)).getText().toString());
		// saved again unchanged, the passenger is not taken for a duplicate of itself
		click(rows.getChildAt(1).findViewById(R.id.railway_select_customer_item_choose_tab_1));
		edit = open(nextForResult(order).intent);
		click(edit.findViewById(R.id.paper_type));
		click(edit.findViewById(R.id.common_head_ok));
		confirmDialog();
		assertTrue(edit.isFinishing());

		click(rows.getChildAt(0).findViewById(R.id.railway_select_customer_item_delete_logo_container));
		assertEquals("确定要删除吗？", dialogMessage());
		confirmDialog();
		assertEquals("1924", text(order, R.id.railway_order_price_banner));
		assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
	}

	@Test
	public void seatsSoldMeanwhileAreRefusedByTheServer() {
		RailwayOrderFillinActivity order = fillin(train("北京南", "上海虹桥", "G1"));
		addGuestPassenger(order, "赵六", idNumber("19800101"));
		type(order, R.id.railway_order_fillin_phone, "13900000000");
		Timetable.get().sell("G1", "北京南", day(1), "9", 10);
		click(order.findViewById(R.id.railway_fillin_next));
		dialog("商务座余票不足");
		assertEquals(0, OrderStore.of(AppUtils.getDeviceId(order)).size());
	}
}
