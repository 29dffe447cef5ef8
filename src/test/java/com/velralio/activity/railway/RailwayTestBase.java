package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.elong.train.R;

import com.dp.android.elong.AppTestBase;
import com.velralio.entity.railway.TrainNumber;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Helpers of the train screens' tests. */
public abstract class RailwayTestBase extends AppTestBase {

	/** yyyy-MM-dd of today plus days, Beijing time. */
	protected static String day(int days) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.add(Calendar.DATE, days);
		return f.format(c.getTime());
	}

	/** The activity a view belongs to (the hosted tab screens' views carry their own activity). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T owner(View view) {
		return (T) view.getContext();
	}

	/** Presses the positive button of the last dialog shown. */
	protected static void confirmDialog() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button));
	}

	/** The next screen the activity started, left in place for nextStarted. */
	protected static Intent nextStartedPeek(Activity activity) {
		return Shadows.shadowOf(activity).peekNextStartedActivity();
	}

	/** The train list of the route on the date, as the search form opens it. */
	protected static RailwaySearchListActivity list(String leave, String arrive, String date) {
		Intent intent = new Intent();
		intent.putExtra("leave", leave);
		intent.putExtra("arrive", arrive);
		intent.putExtra("date", date);
		return start(RailwaySearchListActivity.class, intent);
	}

	/** Tomorrow's train list of the route, once it has trains. */
	protected static RailwaySearchListActivity listOf(String leave, String arrive) {
		RailwaySearchListActivity list = list(leave, arrive, day(1));
		waitFor(() -> !list.filteredTrains.isEmpty());
		return list;
	}

	/** The numbers of the listed trains, in their order. */
	protected static List<String> numbers(RailwaySearchListActivity list) {
		List<String> numbers = new ArrayList<String>();
		for (TrainNumber t : list.filteredTrains) {
			numbers.add(t.number);
		}
		return numbers;
	}

	protected static TrainNumber train(String leave, String arrive, String number) {
		for (TrainNumber t : listOf(leave, arrive).filteredTrains) {
			if (t.number.equals(number)) {
				return t;
			}
		}
		throw new AssertionError(number);
	}

	/** Chooses the member's saved passengers at the given rows on the passenger screen. */
	protected static void choosePassengers(RailwayOrderFillinActivity order, int... rows) {
		click(order.findViewById(R.id.railway_select_customer));
		ShadowActivity.IntentForResult request = nextForResult(order);
		nextStarted(order);
		assertEquals(RailwaySelectCustomerActivity.class.getName(), request.intent.getComponent().getClassName());
		RailwaySelectCustomerActivity select = open(request.intent);
		ListView list = (ListView) select.findViewById(R.id.select_customer_list);
		for (int row : rows) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		click(select.findViewById(R.id.flight_select_customer_ok));
		handBack(order, request.intent, select);
	}

	protected static RailwayOrderFillinActivity fillin(TrainNumber train) {
		Bundle b = new Bundle();
		b.putSerializable("train", train);
		b.putSerializable("leavedate", day(1));
		return start(RailwayOrderFillinActivity.class, new Intent().putExtras(b));
	}

	/** An 18-digit ID card number of someone born on the date (yyyyMMdd). */
	protected static String idNumber(String birthday) {
		String head = "110105" + birthday + "123";
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (head.charAt(i) - '0') * weights[i];
		}
		return head + "10X98765432".charAt(sum % 11);
	}

}
