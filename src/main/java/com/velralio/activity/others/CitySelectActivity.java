package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.widget.SideBar;
import com.velralio.adapter.CityListAdapter;
import com.velralio.entity.CityInfo;
import com.velralio.infrastructure.entity.Group;
import com.velralio.utils.CityDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Picks a station (city_type 2) from the stations the app stored, listed by initial letter with
 * the hot cities first, or found by typing its name or pinyin. Returns "city_name".
 */
public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

	/** city_type: 2 for railway stations. */
	int mode;
	/** The list of matches shown in popupWindow while searching. */
	ListView cityListView;
	PopupWindow popupWindow;

	private final Group<CityInfo> cities = new Group<CityInfo>();
	private ListView allCitiesView;
	private EditText searchEdit;
	private TextView lastSearchView;
	private String lastSearch;

	@Override
	protected void initContentView() {
		setContentView(R.layout.city_select);
		int titleId = getIntent().getIntExtra("title", 0);
		if (titleId != 0) {
			setHeader(titleId);
		}
	}

	@Override
	protected void initViews() {
		mode = getIntent().getIntExtra("city_type", 2);
		loadCities();

		allCitiesView = (ListView) findViewById(R.id.cityselect_list);
		// row 0 is the station picked last time, row 1 on the cities (CityListAdapter's positions)
		lastSearchView = (TextView) View.inflate(this, R.layout.city_select_item, null);
		lastSearch = getSharedPreferences("CitySelect", MODE_PRIVATE).getString("last_" + mode, null);
		lastSearchView.setText(getString(R.string.city_recently_last_search) + (lastSearch == null ? "" : lastSearch));
		allCitiesView.addHeaderView(lastSearchView);
		CityListAdapter adapter = new CityListAdapter(cities, this);
		allCitiesView.setAdapter(adapter);
		allCitiesView.setOnItemClickListener(this);

		SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setListView(allCitiesView, adapter);
		sideBar.setHintView((TextView) findViewById(R.id.cityselect_letter));

		cityListView = new ListView(this);
		cityListView.setOnItemClickListener(this);
		popupWindow = new PopupWindow(cityListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchInterceptor(new CitySelectTouchListener(this));

		searchEdit = (EditText) findViewById(R.id.cityselect_search);
		searchEdit.addTextChangedListener(this);
	}

	/**
	 * Each section of the stored list holds entries "name',,'pinyin',,'initials"; the hot cities
	 * are listed under "热门".
	 */
	private void loadCities() {
		ArrayList list = CityDataLoader.getRailwayCities(this);
		if (list == null) {
			return;
		}
		HashMap data = (HashMap) list.get(0);
		ArrayList heads = (ArrayList) list.get(1);
		for (Object head : heads) {
			ArrayList entries = (ArrayList) data.get(head);
			if (entries == null) {
				continue;
			}
			for (Object entry : entries) {
				String[] parts = ((String) entry).split("',,'");
				CityInfo city = new CityInfo();
				city.setName(parts[0]);
				city.setFullLetter(parts.length > 1 ? parts[1] : "");
				city.setSimpleLetter("热门".equals(head) ? "热门" : parts.length > 2 ? parts[2] : "");
				cities.add(city);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name;
		if (parent == cityListView) {
			name = (String) parent.getItemAtPosition(position);
		} else if (position == 0) {
			name = lastSearch;
		} else {
			name = ((CityInfo) parent.getItemAtPosition(position)).getName();
		}
		if (name == null) {
			return;
		}
		getSharedPreferences("CitySelect", MODE_PRIVATE).edit().putString("last_" + mode, name).commit();
		Intent intent = new Intent();
		intent.putExtra("city_name", name);
		setResult(RESULT_OK, intent);
		back();
	}

	/**
	 * Finds the stations whose name contains the text or whose pinyin or initials start with it
	 * (the hot cities by name).
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim().toLowerCase();
		if (text.length() == 0) {
			popupWindow.dismiss();
			return;
		}
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (CityInfo city : cities) {
			if (city.getName().contains(text) || !"热门".equals(city.getSimpleLetter())
					&& (city.getFullLetter().startsWith(text) || city.getSimpleLetter().startsWith(text))) {
				names.add(city.getName());
			}
		}
		if (names.isEmpty()) {
			popupWindow.dismiss();
			return;
		}
		ArrayList<String> matches = new ArrayList<String>(names);
		cityListView.setAdapter(new CitySelectAdapter(this, this, matches, matches));
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(searchEdit);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onDestroy2() {
		popupWindow.dismiss();
	}
}
