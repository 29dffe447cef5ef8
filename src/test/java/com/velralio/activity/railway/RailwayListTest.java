package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.activity.others.DatesPickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.server.State;

/** The train list of a route and date: rows, sorting, days, refresh and the suggested pair. */
public class RailwayListTest extends RailwayTestBase {

	private RailwaySearchListActivity list;

	@Test
	public void trainsOfTheRouteAreListedAndSorted() {
		list = list("北京", "上海", day(1));
		waitFor(() -> !list.filteredTrains.isEmpty());
		assertEquals("[G1, G11, Z13, D705, T109]", numbers(list).toString());
		View row = ((android.widget.BaseAdapter) list.adapter).getView(0, null, null);
		assertEquals("G1", ((TextView) row.findViewById(R.id.train_item_number)).getText().toString());
		assertEquals("09:00", ((TextView) row.findViewById(R.id.train_item_starttime)).getText().toString());
		assertEquals("历时4时28分", ((TextView) row.findViewById(R.id.train_item_duration)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.train_item_leftTickets)).getText().toString().startsWith("商务座"));

		click(list.findViewById(R.id.train_sort_price));
		assertEquals("[T109, Z13, D705, G1, G11]", numbers(list).toString());
		click(list.findViewById(R.id.train_sort_price));
		assertEquals("[G1, G11, D705, Z13, T109]", numbers(list).toString());
		click(list.findViewById(R.id.train_sort_timeconsum));
		assertEquals("G1", numbers(list).get(0));
	}

	@Test
	public void daysMoveWithinTheRange() {
		list = list("北京南", "上海虹桥", day(0));
		waitFor(() -> text(list, R.id.train_date).equals(day(0)));
		click(list.findViewById(R.id.train_arrowleft));
		assertEquals("不能查询今天以前的日期", dialogMessage());
		click(list.findViewById(R.id.train_arrowright));
		waitFor(() -> text(list, R.id.train_date).equals(day(1)));

		click(list.findViewById(R.id.train_date));
		ShadowActivity.IntentForResult picker = nextForResult(list);
		assertEquals(1, picker.requestCode);
		DatesPickerActivity dates = open(picker.intent);
		click(findTagged(dates.getWindow().getDecorView(), day(3)));
		handBack(list, picker.intent, dates);
		waitFor(() -> text(list, R.id.train_date).equals(day(3)));
		assertEquals("[G1, G11]", numbers(list).toString());
	}

	@Test
	public void refreshShowsTheServersCurrentNotice() {
		list = list("北京南", "上海虹桥", day(1));
		waitFor(() -> !list.filteredTrains.isEmpty());
		assertEquals(View.GONE, list.findViewById(R.id.train_list_tips).getVisibility());
		State.setTrainControl("系统维护中，暂停售票");
		list.onRefresh();
		assertTrue(text(list, R.id.head_lastUpdatedTextView).startsWith("最近更新:"));
		waitFor(() -> list.findViewById(R.id.train_list_tips).getVisibility() == View.VISIBLE);
		assertEquals("系统维护中，暂停售票", text(list, R.id.train_list_tips_tv));
	}

	@Test
	public void anEmptyRouteSuggestsTheCities() {
		list = list("北京西", "上海虹桥", day(1));
		waitFor(() -> text(list, R.id.recommend_railway_textview_no_train).length() > 0);
		assertEquals("查看 北京-上海 全部列车", text(list, R.id.recommend_railway_textview_no_train));
		click(list.findViewById(R.id.recommend_railway_ll_no_train));
		waitFor(() -> !list.filteredTrains.isEmpty());
		assertEquals("[G1, G11, Z13, D705, T109]", numbers(list).toString());
	}

	/** The calendar cell of a day (its tag is the day's time). */
	static View findTagged(View view, String date) {
		if (view.getTag() instanceof Long) {
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
			f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
			if (f.format(new java.util.Date((Long) view.getTag())).equals(date) && view.isEnabled()) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findTagged(((ViewGroup) view).getChildAt(i), date);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theLastDayOnSaleEndsTheArrows() {
		list = list("北京南", "上海虹桥", day(178));
		waitFor(() -> !list.filteredTrains.isEmpty());
		assertEquals("未开售", list.filteredTrains.get(0).ypMsg);
		click(list.findViewById(R.id.train_arrowright));
		assertEquals("超出可预订的日期范围", dialogMessage());
	}
}
