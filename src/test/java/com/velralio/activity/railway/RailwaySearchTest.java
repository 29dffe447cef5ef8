package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.activity.others.CitySelectActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.train.prefs.TrainPreferences;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/** The 首页 tab's search form: stations from the stored list, date, flags, recent searches. */
public class RailwaySearchTest extends RailwayTestBase {

	private TabHomeActivity home;
	private RailwaySearchActicvity form;

	private void openHome() {
		home = start(TabHomeActivity.class);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> new File(home.getCacheDir(), "RailwayCityData").exists());
		ViewGroup tab = (ViewGroup) home.findViewById(R.id.realtabcontent);
		form = owner(((ViewGroup) tab.getChildAt(0)).getChildAt(0).findViewById(R.id.train_search_submit));
		// Robolectric's getParent() answers only what it was told; on the platform it is the host
	}

	/** Picks a station through the picker's search, as typed. */
	private void pickStation(int trigger, String typed) {
		click(form.findViewById(trigger));
		ShadowActivity.IntentForResult request = nextForResult(home);
		CitySelectActivity picker = open(request.intent);
		type(picker, R.id.cityselect_search, typed);
		ListView matches = (ListView) Shadows.shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView();
		matches.performItemClick(matches.getAdapter().getView(0, null, matches), 0, 0);
		handBack(home, request.intent, picker);
	}

	@Test
	public void searchOpensTheTrainListForThePickedStations() {
		openHome();
		pickStation(R.id.train_ssearch_leavecity_trigger, "bjn");
		pickStation(R.id.train_ssearch_arrivecity_trigger, "上海虹");
		assertEquals("北京南", text(form, R.id.train_search_leavecity));
		assertEquals("上海虹桥", text(form, R.id.train_search_arrivecity));

		click(form.findViewById(R.id.train_ssearch_leavedate_trigger));
		ShadowActivity.IntentForResult dates = nextForResult(home);
		assertEquals(1001, dates.requestCode);
		Activity picker = open(dates.intent);
		click(RailwayListTest.findTagged(picker.getWindow().getDecorView(), day(5)));
		handBack(home, dates.intent, picker);
		assertEquals(day(5).substring(8).replaceFirst("^0", "") + "日", text(form, R.id.train_search_leave_day));

		click(form.findViewById(R.id.train_search_submit));
		Intent list = nextForResult(home).intent;
		assertEquals(RailwaySearchListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("北京南", list.getExtras().getString("leave"));
		assertEquals("上海虹桥", list.getExtras().getString("arrive"));
		assertEquals(day(5), list.getStringExtra("date"));
		assertTrue(text(form, R.id.train_search_history1).contains("北京南 - 上海虹桥"));
	}

	@Test
	public void sameStationsAreRefused() {
		openHome();
		pickStation(R.id.train_ssearch_leavecity_trigger, "shanghai");
		pickStation(R.id.train_ssearch_arrivecity_trigger, "shanghai");
		click(form.findViewById(R.id.train_search_submit));
		assertEquals("出发站和到达站不能相同", dialogMessage());
		assertEquals(null, nextForResult(home));
	}

	@Test
	public void swapFlagsAndTheThreeRecentSearches() {
		openHome();
		assertEquals("北京", text(form, R.id.train_search_leavecity));
		click(form.findViewById(R.id.train_search_city_switch));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("上海", text(form, R.id.train_search_leavecity));
		assertEquals("北京", text(form, R.id.train_search_arrivecity));

		((CheckBox) form.findViewById(R.id.train_search_filter1)).setChecked(true);
		String[][] pairs = { { "shanghai", "beijing" }, { "tianjin", "nanjing" }, { "wuhan", "长沙南" }, { "shanghai", "beijing" } };
		for (String[] pair : pairs) {
			pickStation(R.id.train_ssearch_leavecity_trigger, pair[0]);
			pickStation(R.id.train_ssearch_arrivecity_trigger, pair[1]);
			click(form.findViewById(R.id.train_search_submit));
			assertTrue(nextForResult(home).intent.getBooleanExtra("onlyGDC", false));
		}
		assertEquals("上海 - 北京", text(form, R.id.train_search_history1));
		assertEquals("武汉 - 长沙南", text(form, R.id.train_search_history2));
		assertEquals("天津 - 南京", text(form, R.id.train_search_history3));
		assertTrue(TrainPreferences.getInstance().isGao(form));
		click(form.findViewById(R.id.train_search_history3));
		assertEquals("天津", text(form, R.id.train_search_leavecity));
		assertEquals("南京", text(form, R.id.train_search_arrivecity));
	}

	@Test
	public void thePickerListsHotCitiesThenStationsByLetter() {
		openHome();
		pickStation(R.id.train_ssearch_leavecity_trigger, "hangzhou");
		assertEquals("杭州东", text(form, R.id.train_search_leavecity));
		click(form.findViewById(R.id.train_ssearch_arrivecity_trigger));
		CitySelectActivity picker = open(nextForResult(home).intent);
		assertEquals("选择到达站", text(picker, R.id.common_head_title));
		ListView all = (ListView) picker.findViewById(R.id.cityselect_list);
		assertEquals("上次搜索：杭州东", ((TextView) all.getAdapter().getView(0, null, all)).getText().toString());
		View first = all.getAdapter().getView(1, null, all);
		assertEquals("热门", ((TextView) first.findViewById(R.id.textSeparator)).getText().toString());
		assertEquals("北京", ((TextView) first.findViewById(R.id.text)).getText().toString());
		int s = ((LetterSelectedListener) ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter()).getPositionForSection("S");
		View row = all.getAdapter().getView(s, null, all);
		assertEquals("S", ((TextView) row.findViewById(R.id.textSeparator)).getText().toString());
		assertEquals("石家庄", ((TextView) row.findViewById(R.id.text)).getText().toString());
		all.performItemClick(row, s, s);
		assertEquals("石家庄", Shadows.shadowOf(picker).getResultIntent().getStringExtra("city_name"));
	}
}
