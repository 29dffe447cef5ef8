package com.velralio.activity.railway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.elong.train.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Filtering the train list by type and departure / arrival time. */
public class RailwayFilterTest extends RailwayTestBase {

	private static void tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	@Test
	public void theChosenTypeAndTimesFilterTheList() {
		RailwaySearchListActivity list = list("北京", "上海", day(1));
		waitFor(() -> list.filteredTrains.size() == 5);

		click(list.findViewById(R.id.train_list_filter_btn));
		ShadowActivity.IntentForResult request = nextForResult(list);
		RailwayListFilterOptimizeActivity filter = open(request.intent);
		ListView groups = (ListView) filter.findViewById(R.id.lv_hotel_left);
		ListView options = (ListView) filter.findViewById(R.id.lv_hotel_right);
		tap(options, 1); // 动车/高铁(G/D/C开头)
		tap(groups, 1); // 发车时间
		tap(options, 3); // 下午(12-18点)
		tap(options, 4); // 晚间(18-24点)
		assertEquals(3, filter.selectedItems.size());
		click(filter.findViewById(R.id.hotel_list_filter_submit));

		handBack(list, request.intent, filter);
		assertEquals("[G11, D705]", numbers(list).toString());
		// the next day's list keeps both ranges
		click(list.findViewById(R.id.train_arrowright));
		waitFor(() -> text(list, R.id.train_date).equals(day(2)));
		assertEquals("[G11, D705]", numbers(list).toString());
	}

	@Test
	public void resetReturnsEveryGroupToAnyOption() {
		Intent intent = new Intent();
		intent.putExtra("from", 4);
		RailwayListFilterOptimizeActivity filter = start(RailwayListFilterOptimizeActivity.class, intent);
		ListView options = (ListView) filter.findViewById(R.id.lv_hotel_right);
		tap(options, 2);
		assertEquals(1, filter.selectedItems.size());
		click(filter.findViewById(R.id.tv_hotel_list_filter_reset));
		assertEquals(0, filter.selectedItems.size());
		assertEquals(View.GONE, filter.findViewById(R.id.hlv_hotel_filter_optimize).getVisibility());
	}

	@Test
	public void theTabbedFilterReturnsTheCheckedRows() {
		Intent intent = new Intent();
		intent.putExtra("trainType", 0);
		intent.putExtra("startTimeCheck", new boolean[] { true, false, false, false, false });
		intent.putExtra("endTimeCheck", new boolean[] { true, false, false, false, false });
		RailwaySearchListFilterActivity filter = start(RailwaySearchListFilterActivity.class, intent);
		tap((ListView) filter.findViewById(R.id.train_list_filter_traintype), 1);
		click(filter.findViewById(R.id.train_filter_time_leave_tab));
		assertEquals(View.VISIBLE, filter.findViewById(R.id.train_list_filter_leavetime).getVisibility());
		tap((ListView) filter.findViewById(R.id.train_list_filter_leavetime), 2);
		click(filter.findViewById(R.id.bottom_popup_confirm));
		Intent result = Shadows.shadowOf(filter).getResultIntent();
		assertEquals(1, result.getIntExtra("trainType", -1));
		assertArrayEquals(new boolean[] { false, false, true, false, false }, result.getBooleanArrayExtra("startTimeCheck"));
	}
}
