package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.activity.others.LoginActivity;
import com.velralio.entity.railway.TrainNumber;
import com.velralio.entity.railway.TrainSeat;

import org.junit.Test;

import java.util.List;

import standin.server.OrderStore;
import standin.server.PassengerStore;
import standin.server.State;
import standin.server.Wire;

/** A train's stops and seats, and picking it to book. */
public class RailwayTrainTest extends RailwayTestBase {

	@Test
	public void theStopsShowWithTheBookedLegInBlack() {
		TrainNumber g11 = listOf("天津南", "南京南").filteredTrains.get(0);
		Bundle b = new Bundle();
		b.putSerializable("trainNumber", g11);
		b.putString("startDate", day(1));
		RailwaySeatsLayoutActivity stops = start(RailwaySeatsLayoutActivity.class, new Intent().putExtras(b));
		LinearLayout rows = (LinearLayout) stops.findViewById(R.id.train_chooseseat_stops);
		waitFor(() -> rows.getChildCount() == 6);
		TextView second = (TextView) rows.getChildAt(1).findViewById(R.id.train_stopitem_name);
		assertEquals("2.天津南", second.getText().toString());
		assertEquals("14:33/14:35", ((TextView) rows.getChildAt(1).findViewById(R.id.train_stopitem_time)).getText().toString());
		assertEquals("131", ((TextView) rows.getChildAt(1).findViewById(R.id.train_stopitem_distance)).getText().toString());
	}

	@Test
	public void pickingATrainAsksAGuestToLogIn() {
		RailwaySearchListActivity list = listOf("北京南", "上海虹桥");
		list.selectTrain(1);
		Intent login = nextStarted(list);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(3, login.getIntExtra("comefrom", 0));
	}

	@Test
	public void pickingATrainOpensTheOrderForAMember() {
		loggedInUser("13800000001", "123456");
		RailwaySearchListActivity list = listOf("北京南", "上海虹桥");
		list.selectTrain(2);
		Intent fillin = nextStarted(list);
		assertEquals(RailwayOrderFillinActivity.class.getName(), fillin.getComponent().getClassName());
		assertEquals("G11", ((TrainNumber) fillin.getSerializableExtra("train")).number);
		assertEquals(day(1), fillin.getStringExtra("leavedate"));
	}

	@Test
	public void chooseSeatListsSeatsAndBooksForAMember() {
		State.User u = loggedInUser("13800000002", "123456");
		PassengerStore.add(u.cardNo, "李四", 0, "身份证", Wire.encryptField(idNumber("19850312")), "", "");
		TrainNumber z13 = listOf("北京", "上海").filteredTrains.get(2);
		assertEquals("Z13", z13.number);
		Intent intent = new Intent();
		intent.putExtra("TrainNumber", z13);
		intent.putExtra("leavedate", day(1));
		RailwayChooseSeatActivity choose = start(RailwayChooseSeatActivity.class, intent);
		LinearLayout seats = (LinearLayout) choose.findViewById(R.id.train_chooseseat_seats);
		assertEquals(3, seats.getChildCount());
		View first = seats.getChildAt(0);
		assertEquals("硬座", ((TextView) first.findViewById(R.id.train_seatsitem_name_top)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.train_seatsitem_name_detail)).getText().toString().contains("学生票"));
		click(first.findViewById(R.id.train_seatsitem_ticket_book));
		Intent fillin = nextStarted(choose);
		assertEquals(RailwayOrderFillinActivity.class.getName(), fillin.getComponent().getClassName());
		TrainNumber train = (TrainNumber) fillin.getSerializableExtra("train");
		// the student copies of the seats that allow students
		List<String> names = new java.util.ArrayList<String>();
		for (TrainSeat s : train.seatList) {
			names.add(s.name);
		}
		assertEquals("[硬座成人票, 硬座学生票, 硬卧成人票, 硬卧学生票, 软卧成人票]", names.toString());
		assertEquals(day(1), fillin.getStringExtra("leavedate"));
		// the student cell books a student ticket
		RailwayOrderFillinActivity order = open(fillin);
		waitFor(() -> order.customers != null && order.customers.size() == 1
				&& order.findViewById(R.id.railway_need_insurance).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) order.findViewById(R.id.railway_order_fillin_gv_select_seat);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.railway_item_grid).performClick();
		choosePassengers(order, 0);
		click(order.findViewById(R.id.railway_fillin_next));
		waitFor(() -> nextStartedPeek(order) != null);
		OrderStore.Order o = OrderStore.find(nextStarted(order).getStringExtra("orderId"));
		assertEquals("硬座", o.tickets.get(0).seatTypeName);
		assertEquals("2", o.tickets.get(0).passengerType);
	}
}
