/*
 * Shows a city list with a letter header above the first entry of each group, and maps index-bar
 * letters to list positions through LetterSelectedListener. The constructor substitutes an empty
 * group for null and obtains the inflater. getView sets each city's name, graying a trailing "站"
 * or the text from just before "包含" onward. It then shows or hides the separator by comparing the
 * city's simple letter with the previous city's. getPositionForSection maps the two fixed labels
 * to 0 and 1, and any other letter to the first matching city index plus one.
 */
package com.velralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.entity.CityInfo;
import com.velralio.infrastructure.entity.Group;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.utils.CityDataLoader;
import com.velralio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 城市列表适配器
 */
public final class CityListAdapter extends BaseAdapter implements
		LetterSelectedListener {
	private Group<CityInfo> cities;
	private Context context;
	private LayoutInflater inflater;

	private ArrayList<String> letters = new ArrayList<String>();
	private TreeSet<Integer> positions = new TreeSet<Integer>();

	public CityListAdapter(Group<CityInfo> cities, Context context) {
		// Replacing null with an empty group lets getCount and getView run without null checks.
		this.cities = cities == null ? new Group<CityInfo>() : cities;
		this.context = context;
		List<String> curLetters = new ArrayList<String>();
		// Collects group labels: "热门" and "常用城市" are kept whole, other labels are cut to their
		// upper-cased first character, and null labels are skipped.
		for (CityInfo city : this.cities) {
			String str = city.getSimpleLetter();

			if (str == null || curLetters.contains(str)) {
				continue;
			}

			if ("热门".equals(str) || "常用城市".equals(str)) {
				curLetters.add(str);
				continue;
			}

			if (str.length() > 0) {
				curLetters.add(str.substring(0, 1).toUpperCase());
			}
		}
		curLetters.toArray(new String[curLetters.size()]);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private CityInfo getCity(final int position) {
		return this.cities.get(position);
	}

	public final int getCount() {
		return cities.size();
	}

	public final Object getItem(final int position) {
		return getCity(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final int getItemViewType(final int position) {
		return 0;
	}

	/**
	 * Compares letter with the upper-cased first character of each city's simple letter. A first
	 * match at index i returns i + 1; for example, the first "B" city at index 4 gives 5. No match
	 * gives -1, and letter must be non-null because equals is called on it.
	 */
	public final int getPositionForSection(final String letter) {
		if (letter.equals("热门")) {
			return 1; // 热门城市在第二项
		}
		if (letter.equals("上次搜索")) {
			return 0; // 上次搜索在第一项
		}

		for (int i = 0; i < cities.size(); i++) {
			String l = cities.get(i).getSimpleLetter();
			if (l == null) {
				continue;
			}
			if (l.length() <= 0) {
				continue;
			}
			String py = String.valueOf(l.toUpperCase().charAt(0));
			if (py.equals(letter)) {
				// 0是上次搜索，1是热门城市
				return i + 1;
			}
		}
		return -1;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			// Inflates only when no view is recycled, and keeps the holder as the tag.
			convertView = inflater.inflate(
					R.layout.groupon_citysele_autotext_item_together, null);
			holder.name = (TextView) convertView.findViewById(R.id.text);
			holder.separator = (TextView) convertView
					.findViewById(R.id.textSeparator);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		CityInfo info = cities.get(position);

		String name = info.getName();

		// Only the final character is grayed; for a 4-character name, the range is 3 to 4.
		if (name.endsWith("站")) {
			holder.name.setText(name, TextView.BufferType.SPANNABLE);
			CityDataLoader.grayOutText(context, holder.name, name.length() - 1,
					name.length());
		} else if (name.contains("包含")) {
			holder.name.setText(name, TextView.BufferType.SPANNABLE);
			// The gray range starts one character before the split point. If the text before "包含"
			// is 3 characters long, graying runs from index 2 to the end.
			int lenPiv = name.split("包含")[0].length();
			CityDataLoader.grayOutText(context, holder.name, lenPiv - 1,
					name.length());
		} else {
			holder.name.setText(name);
		}

		// The first row always shows a separator, using the whole label for the two special groups
		// and the upper-cased first character otherwise.
		if (position == 0) {
			holder.separator.setVisibility(View.VISIBLE);
			if ("热门".equals(info.getSimpleLetter())
					|| "常用城市".equals(info.getSimpleLetter())) {
				holder.separator.setText(info.getSimpleLetter());
			} else if (info.getSimpleLetter().length() > 0) {
				holder.separator.setText(info.getSimpleLetter().substring(0, 1)
						.toUpperCase());
			}
		} else {
			String lastSimpleLetter = getCity(position - 1).getSimpleLetter();
			if (StringUtils.isNotEmpty(lastSimpleLetter)
					&& StringUtils.isNotEmpty(info.getSimpleLetter())) {
				// Hides the separator when either letter is shorter than 2 characters or both
				// start with the same character. That comparison is case-sensitive, while the
				// label shown is upper-cased.
				if (info.getSimpleLetter().length() < 2
						|| lastSimpleLetter.length() < 2
						|| info.getSimpleLetter().substring(0, 1)
								.equals(lastSimpleLetter.substring(0, 1))) {
					holder.separator.setVisibility(View.GONE);
				} else {
					holder.separator.setVisibility(View.VISIBLE);
					holder.separator.setText(info.getSimpleLetter().substring(0,
							1).toUpperCase());
				}
			}
		}

		return convertView;
	}

	final static class CityViewHolder {
		public TextView name;
		public TextView separator;
	}
}
