/*
 * Loads city, airport and station lists for pickers and keeps their version numbers.
 * saveHotelCities, saveRailwayCities and parseIndexedResource build a three-element ArrayList: a
 * HashMap from section key to a list of entry strings, the section keys in display order, and the
 * start position of each section. The two save methods serialize their lists into the cache
 * directory through AppUtils.saveObject. getHotelCities and getRailwayCities read those files back
 * and fall back to bundled raw resources when none can be read. The save…Version methods store the
 * server's version in SharedPreferences as netVersion, and each save…Cities method copies it to a
 * local key once its file is written, so the version call must come first for the copy to be
 * current.
 */
package com.velralio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.entity.CityInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class CityDataLoader {

	public static HashMap<String, String> cachedCities = new HashMap<String, String>();
	public static HashMap<String, String> cachedCodes = new HashMap<String, String>();

	/**
	 * Prefers the file written by saveHotelCities and deserializes the bundled hotel resource only
	 * when that read returns null. Returns null if neither yields an object.
	 */
	@SuppressWarnings({ "unchecked" })
	public static ArrayList getHotelCities(Context context) {

		ArrayList list = null;
		String path = context.getCacheDir().getPath() + "/HotelCitiesData";
		list = (ArrayList) AppUtils.readObjectFile(path);
		if (list != null) {
			return list;
		}

		Object obj = null;
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.hotel_cities_data);
		obj = AppUtils.readObjectFromStream(is);

		if (obj != null) {
			list = (ArrayList) obj;
		}
		return list;
	}

	/**
	 * Reads a raw text resource where "[key]" lines start a section. Returns
	 * a list of: the map of key to section lines, the keys in order, and the
	 * line positions at which each key starts.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList parseIndexedResource(Context context, int resId) {
		HashMap namelist = new HashMap();
		ArrayList arry = null;
		try {
			Resources r = context.getResources();
			InputStream is = r.openRawResource(resId);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			String s = null;
			ArrayList namehead = new ArrayList();
			ArrayList indexpos = new ArrayList();
			int n = 0;
			String key = null;
			// n counts every line read, headers included, so each stored position is the header's
			// line index: for "[A]", "x", "y", "[B]" the positions are 0 and 3.
			while ((s = br.readLine()) != null) {
				s = s.trim();
				String[] listNew = s.split(",");
				// Only the first comma field is tested, and the key is that field without its
				// first and last characters. A repeated header resets that key's lines to empty
				// and appends the key to the order list again.
				if (listNew[0].startsWith("[")) {
					key = listNew[0].substring(1, listNew[0].length() - 1);
					namelist.put(key, null);
					namehead.add(key);
					indexpos.add(n);
				} else {
					// Lines before any header go under the null key, which HashMap accepts. The
					// whole trimmed line, commas included, is kept.
					ArrayList city = (ArrayList) namelist.get(key);
					if (city == null) {
						city = new ArrayList();
					}
					city.add(s);
					namelist.put(key, city);
				}
				n++;
			}
			arry = new ArrayList();
			arry.add(namelist);
			arry.add(namehead);
			arry.add(indexpos);
			br.close();
			is.close();
		} catch (Exception e) {
			arry = null;
		}
		return arry;
	}

	/**
	 * Grays and resizes the characters from start (inclusive) to end (exclusive) of the TextView's
	 * current text in place. The text must already be a Spannable or the cast throws
	 * ClassCastException. The 14dp size is converted to pixels by AppUtils.dpToPx, and
	 * EXCLUSIVE_EXCLUSIVE leaves text later typed at either edge unstyled.
	 */
	public static void grayOutText(Context context, TextView textView,
			int start, int end) {
		Spannable span = (Spannable) textView.getText();
		span.setSpan(new ForegroundColorSpan(Color.GRAY), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		span.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, 14.0F)), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}


	/**
	 * Deserializes the bundled flight city resource on every call, with no cache file, and returns
	 * null when nothing is read.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getFlightCities(Context context) {
		ArrayList list = null;
		Object obj = null;
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.flight_cities_data);
		obj = AppUtils.readObjectFromStream(is);

		if (obj != null) {
			list = (ArrayList) obj;
		}
		return list;
	}

	/**
	 * Finds the first DataVersions entry whose DataName is CityTags and stores its CurrentVersion,
	 * with dots removed, as netVersion. saveHotelCities later copies this value to CurrentVersion.
	 */
	public static void saveCityTagsVersion(Context context, JSONObject obj) {
		if (!AppUtils.isEmpty(obj)) {
			JSONArray dataVersions = obj.getJSONArray("DataVersions");
			if (dataVersions != null && dataVersions.size() > 0) {
				int count = dataVersions.size();
				for (int i = 0; i < count; i++) {
					JSONObject dataVersion = dataVersions.getJSONObject(i);
					if (dataVersion != null
							&& "CityTags".equals(dataVersion
									.getString("DataName"))) {
						// A dotted version becomes one integer, so "2.1.5" is stored as 215. Any
						// other non-digit makes Integer.valueOf throw NumberFormatException.
						int netVersion = Integer.valueOf(dataVersion
								.getString("CurrentVersion").replace(".", ""));
						SharedPreferences.Editor editor = context
								.getSharedPreferences("fileName_CityDataUtil",
										Context.MODE_PRIVATE).edit();
						editor.putInt("netVersion", netVersion);
						editor.commit();
						break;
					}
				}
			}
		}

	}

	/**
	 * Rebuilds the hotel city triple from server JSON: hotCities first under one fixed header key,
	 * then allCities grouped by the first letter of jianPin, each entry stored as
	 * "cityName,pinYin,jianPin,cityId". Nothing is saved unless both arrays are non-empty. On
	 * save, the cache file is replaced and netVersion is copied into CurrentVersion.
	 */
	@SuppressWarnings("unchecked")
	public static void saveHotelCities(Object obj, Context context) {
		if (!AppUtils.isEmpty(obj)) {
			JSONObject jsonObj = (JSONObject) obj;
			HashMap data = new HashMap();
			ArrayList namehead = new ArrayList();
			ArrayList indexpos = new ArrayList();

			JSONArray hotcities = jsonObj.getJSONArray("hotCities");
			if (hotcities != null && hotcities.size() > 0) {
				String s = null;
				String value = null;
				String key = null;
				int hotCount = hotcities.size();
				for (int i = 0; i < hotCount; i++) {
					if (hotcities.getJSONObject(i) != null) {

						JSONObject hotcity = hotcities.getJSONObject(i);
						String pinYin = hotcity.getString("pinYin")
								.toLowerCase();
						String jianPin = hotcity.getString("jianPin")
								.toLowerCase();
						String cityName = hotcity.getString("cityName");
						String cityId = hotcity.getString("cityId");
						value = new StringBuffer().append(cityName)
								.append(',').append(pinYin).append(',')
								.append(jianPin).append(',').append(cityId)
								.toString();
						// s starts null, so the header and its position are added once, at the
						// index of the first non-null hot city. Later hot cities only append to
						// the same list.
						key = "热门";
						if (!key.equals(s)) {
							data.put(key, null);
							namehead.add("热门");
							indexpos.add(i);
							s = key;
						}

						ArrayList city = (ArrayList) data.get(s);
						if (city == null) {
							city = new ArrayList();
						}
						city.add(value);
						data.put(s, city);
					}
				}

				JSONArray allcities = jsonObj.getJSONArray("allCities");

				if (allcities != null && allcities.size() > 0) {
					int count = allcities.size();
					for (int i = 0; i < count; i++) {
						allcities.getJSONObject(i);
					}
					// Resetting s to the hot key forces the first kept city to open a new letter
					// section.
					s = "热门";
					String pinYin, jianPin;
					int kept = 0;
					for (int i = 0; i < count; i++) {
						JSONObject city = allcities.getJSONObject(i);
						if (city != null) {
							pinYin = city.getString("pinYin").toLowerCase();
							jianPin = city.getString("jianPin").toLowerCase();
							String cityName = city.getString("cityName");
							String cityId = city.getString("cityId");

							// Cities whose lowercased jianPin is empty or does not start with a to
							// z are dropped and are not counted in kept.
							if (TextUtils.isEmpty(jianPin)
									|| (jianPin.charAt(0) < 'a' || jianPin.charAt(0) > 'z')) {
								continue;
							}

							value = new StringBuffer().append(cityName).append(',')
									.append(pinYin).append(',').append(jianPin)
									.append(',').append(cityId).toString();
							// A section opens whenever the first letter changes, so allCities must
							// arrive grouped by letter. A letter that reappears after another
							// loses its earlier entries and is listed twice in namehead.
							key = jianPin.substring(0, 1);
							if (!key.equals(s)) {
								data.put(key, null);
								namehead.add(key);
								// Positions count the hot cities first. With 10 hot cities, a
								// letter starting at the fourth kept city begins at 13. Skipped
								// cities are not counted.
								indexpos.add(kept + hotCount);
								s = key;
							}

							ArrayList city2 = (ArrayList) data.get(s);
							if (city2 == null) {
								city2 = new ArrayList();
							}
							city2.add(value);
							data.put(s, city2);
							kept++;
						}
					}
					ArrayList tmpArr = new ArrayList();
					tmpArr.add(data);
					tmpArr.add(namehead);
					tmpArr.add(indexpos);
					AppUtils.saveObject(context.getCacheDir() + "/HotelCitiesData",
							tmpArr);
					// The stored version changes only after the cache file is written, copying
					// whatever netVersion saveCityTagsVersion last recorded, or 0 if none.
					int newVersion = context
							.getSharedPreferences("fileName_CityDataUtil", Context.MODE_PRIVATE).getInt(
									"netVersion", 0);
					SharedPreferences.Editor editor = context.getSharedPreferences(
							"fileName_CityDataUtil", Context.MODE_PRIVATE).edit();
					editor.putInt("CurrentVersion", newVersion);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Reads the airport triple from its cache file. Otherwise it parses the bundled indexed text
	 * and writes the result to the cache, so later calls skip parsing.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getFlightsNewsAirports(Context context) {
		String path = context.getCacheDir() + "/FlightsNewsAirportData";
		ArrayList list = (ArrayList) AppUtils.readObjectFile(path);
		if (list == null) {
			list = parseIndexedResource(context, R.raw.flightsnews_airports);
			AppUtils.saveObject(path, list);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList getTaxiAirports(Context context) {
		ArrayList list = null;
		Object obj = null;
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.taxi_airport_data);
		obj = AppUtils.readObjectFromStream(is);

		if (obj != null) {
			list = (ArrayList) obj;
		}
		return list;
	}

	/**
	 * When the cache from saveRailwayCities is found, a fixed list of 18 hot stations is inserted
	 * in front as its own section at position 0, matching the +18 offset saveRailwayCities gave
	 * every letter position. The entries use the same "name',,'full',,'simple" format. Without a
	 * cache, the bundled resource is returned unchanged.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getRailwayCities(Context context) {
		ArrayList list = null;
		String path = context.getCacheDir() + "/RailwayCityData";
		list = (ArrayList) AppUtils.readObjectFile(path);
		if (list != null) {
			HashMap data = (HashMap) list.get(0);
			ArrayList namehead = (ArrayList) list.get(1);
			ArrayList indexpos = (ArrayList) list.get(2);
			ArrayList newcities = new ArrayList();
			// namehead and indexpos both receive the hot section at index 0, so the key and
			// position lists stay aligned.
			namehead.add(0, "热门");

			newcities.add("北京',,'beijing',,'bj");
			newcities.add("上海',,'shanghai',,'sh");
			newcities.add("广州',,'guangzhou',,'gz");
			newcities.add("深圳',,'shenzhen',,'sz");
			newcities.add("杭州',,'hangzhou',,'hz");
			newcities.add("苏州',,'suzhou',,'sz");
			newcities.add("南京',,'nanjing',,'nj");
			newcities.add("三亚',,'sanya',,'sy");
			newcities.add("厦门',,'xiamen',,'xm");
			newcities.add("珠海',,'zhuhai',,'zh");
			newcities.add("武汉',,'wuhan',,'wh");
			newcities.add("成都',,'chengdu',,'cd");
			newcities.add("西安',,'xian',,'xa");
			newcities.add("昆明',,'kunming',,'km");
			newcities.add("青岛',,'qindao',,'qd");
			newcities.add("大连',,'dalian',,'dl");
			newcities.add("沈阳',,'shenyang',,'sy");
			newcities.add("天津',,'tianjin',,'tj");
			data.put("热门", newcities);
			indexpos.add(0, 0);
		} else {
			Object obj = null;
			Resources r = context.getResources();
			InputStream is = r.openRawResource(R.raw.railway_cities_data_new);
			obj = AppUtils.readObjectFromStream(is);
			list = (ArrayList) obj;
		}

		return list;
	}

	/**
	 * Parses the bundled railway numbers text on every call, with no cache, and returns null on
	 * failure.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getRailwayNumbers(Context context) {
		ArrayList list = null;
		list = parseIndexedResource(context, R.raw.railway_numbers);
		return list;
	}

	/**
	 * Works like saveCityTagsVersion but for the TrainStationList entry, stored in its own
	 * preferences file. getRailwayNetVersion reads it back.
	 */
	public static void saveRailwayNetVersion(Context context, JSONObject obj) {
		if (!AppUtils.isEmpty(obj)) {
			JSONArray dataVersions = obj.getJSONArray("DataVersions");
			if (dataVersions != null && dataVersions.size() > 0) {
				int count = dataVersions.size();
				for (int i = 0; i < count; i++) {
					JSONObject dataVersion = dataVersions.getJSONObject(i);
					if (dataVersion != null
							&& "TrainStationList".equals(dataVersion
									.getString("DataName"))) {
						int netVersion = Integer.valueOf(dataVersion
								.getString("CurrentVersion").replace(".", ""));
						SharedPreferences.Editor editor = context
								.getSharedPreferences(
										"fileName_ReailWayCityNetDataUtil", Context.MODE_PRIVATE)
								.edit();
						editor.putInt("netVersion", netVersion);
						editor.commit();
						break;
					}

				}
			}
		}

	}

	/**
	 * Builds the station triple from the stations array. It keeps stations whose name, full pinyin
	 * and short pinyin are all non-empty, lowercases both pinyins, and sorts by CityInfo's natural
	 * order before grouping by the first letter of the short pinyin. A missing or empty stations
	 * array returns without touching the cache or versions.
	 */
	@SuppressWarnings("unchecked")
	public static void saveRailwayCities(Object obj, Context context) {
		long start = System.currentTimeMillis();

		if (!AppUtils.isEmpty(obj)) {
			JSONObject jsonObj = (JSONObject) obj;
			ArrayList cities = new ArrayList();

			JSONArray newcities = jsonObj.getJSONArray("stations");
			if (newcities != null && newcities.size() > 0) {
				for (int i = 0; i < newcities.size(); i++) {
					JSONObject city = newcities.getJSONObject(i);
					if (city != null && city != null
							&& !StringUtils.isEmpty(city.getString("stationName"))
							&& !StringUtils.isEmpty(city.getString("stationPY"))
							&& !StringUtils.isEmpty(city.getString("stationPYS"))) {

						CityInfo mCity = new CityInfo();
						mCity.setName(city.getString("stationName"));
						mCity.setFullLetter(city.getString("stationPY")
								.toLowerCase());
						mCity.setSimpleLetter(city.getString("stationPYS")
								.toLowerCase());

						cities.add(mCity);
					}

				}
			} else {
				return;
			}

			// Grouping needs this sort to put stations with the same first short-pinyin letter
			// next to each other. A letter seen again after another letter would reset its list.
			Collections.sort(cities);
			HashMap data = new HashMap();
			ArrayList namehead = new ArrayList();
			ArrayList indexpos = new ArrayList();
			String s = "";
			// i is the station's index in the sorted list, so a letter that starts at the sixth
			// station gets position 5 + 18 = 23.
			for (int i = 0; i < cities.size(); i++) {
				if (cities.get(i) != null
						&& !StringUtils.isEmpty(((CityInfo) cities.get(i)).getSimpleLetter())
						&& ((CityInfo) cities.get(i)).getSimpleLetter().length() > 0) {
					String city = ((CityInfo) cities.get(i)).getSimpleLetter()
							.substring(0, 1);

					if (!s.equals(city)) {
						data.put(city, null);
						namehead.add(city);
						// offset by the 18 hot cities shown first
						indexpos.add(i + 18);
						s = city;
					}

					ArrayList singleCity = (ArrayList) data.get(city);
					if (singleCity == null) {
						singleCity = new ArrayList();
					}
					// Entries are joined with "',,'", the same format getRailwayCities uses for
					// its hot stations.
					singleCity.add(((CityInfo) cities.get(i)).getName() + "',,'"
							+ ((CityInfo) cities.get(i)).getFullLetter() + "',,'"
							+ ((CityInfo) cities.get(i)).getSimpleLetter());
					data.put(city, singleCity);

				}

			}

			ArrayList tmpArr = new ArrayList();
			tmpArr.add(data);
			tmpArr.add(namehead);
			tmpArr.add(indexpos);
			AppUtils.saveObject(context.getCacheDir() + "/RailwayCityData",
					tmpArr);

			// The local version takes the recorded net version only after the cache file has been
			// written.
			int newLocalVersion = getRailwayNetVersion(context);
			SharedPreferences.Editor editor = context
					.getSharedPreferences(
							"fileName_ReailWayCityLocalDataUtil", Context.MODE_PRIVATE).edit();
			editor.putInt("localVersion", newLocalVersion);
			editor.commit();
			// Logs the elapsed milliseconds of the whole rebuild.
			Log.i("railway", "useTime = " + (System.currentTimeMillis() - start));
		}
	}

	/**
	 * Returns 0 until saveRailwayNetVersion has stored a value.
	 */
	public static int getRailwayNetVersion(Context context) {
		return context
				.getSharedPreferences("fileName_ReailWayCityNetDataUtil", Context.MODE_PRIVATE)
				.getInt("netVersion", 0);
	}

	/**
	 * Defaults to -1, unlike the net version's default of 0, so the two differ before either is
	 * stored.
	 */
	public static int getRailwayLocalVersion(Context context) {
		return context
				.getSharedPreferences("fileName_ReailWayCityLocalDataUtil", Context.MODE_PRIVATE)
				.getInt("localVersion", -1);
	}

}
