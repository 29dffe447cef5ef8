package com.velralio.activity.payment;

import android.app.Activity;
import android.content.Intent;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;

import org.robolectric.RuntimeEnvironment;

import standin.server.OrderStore;
import standin.server.State;
import standin.server.Timetable;

/** An unpaid order in the server's store, and the counter opened on it the way the fill-in screen opens it. */
public abstract class PaymentTestBase extends AppTestBase {

	static State.User login(String phone) {
		return loggedInUser(phone, "abc123");
	}

	/** Two second-class tickets of 553, the second insured for 20: 1126 in all. */
	static OrderStore.Order order(String owner) {
		OrderStore.Order o = new OrderStore.Order();
		o.owner = owner;
		o.member = !owner.startsWith("guest");
		o.trainNo = "G101";
		o.fromStation = "北京南";
		o.toStation = "上海虹桥";
		o.departDate = Timetable.today().plusDays(3).toString();
		o.departTime = "07:00";
		o.arriveTime = "12:32";
		o.minutes = 332;
		o.token = "token" + System.nanoTime();
		o.notifyUrl = server.baseUrl() + "omsTrain/payNotify";
		o.created = Timetable.now();
		for (int i = 0; i < 2; i++) {
			OrderStore.Ticket t = new OrderStore.Ticket();
			t.name = "乘客" + i;
			t.certType = "1";
			t.certNo = "11010119900101123" + i;
			t.seatCode = "O";
			t.seatTypeName = "二等座";
			t.ticketPrice = 553;
			t.insured = i == 1;
			t.insurancePrice = 20;
			o.tickets.add(t);
		}
		return OrderStore.add(o);
	}

	/** The extras RailwayOrderFillinActivity hands to the counter after submitOrder (ids crossed as it does). */
	static Intent counterIntent(OrderStore.Order o) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentCounterActivity.class);
		intent.putExtra("payFrom", 3);
		intent.putExtra("orderId", o.gorderId);
		intent.putExtra("gorderId", o.orderId);
		intent.putExtra("tradeToken", o.token);
		intent.putExtra("notifyUrl", o.notifyUrl);
		intent.putExtra("perPrice", 553.0);
		intent.putExtra("totalPrice", o.totalPrice());
		intent.putExtra("seatName", "二等座");
		intent.putExtra("seatAmount", 2);
		intent.putExtra("insuranceOnePrice", 20.0);
		intent.putExtra("insuranceCount", 1);
		intent.putExtra("startDate", o.departDate);
		intent.putExtra("endDate", o.departDate);
		intent.putExtra("fromTime", o.departTime);
		intent.putExtra("toTime", o.arriveTime);
		intent.putExtra("fromStationName", o.fromStation);
		intent.putExtra("toStationName", o.toStation);
		intent.putExtra("trainNumber", o.trainNo);
		intent.putExtra("duration", "05:32");
		return intent;
	}

	/** The counter with the server's payment products shown. */
	static PaymentCounterActivity counter(OrderStore.Order o) {
		PaymentCounterActivity counter = start(PaymentCounterActivity.class, counterIntent(o));
		waitFor(() -> counter.findViewById(R.id.payment_counter_next).isEnabled());
		return counter;
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}
}
