/*
 * Keeps three lists of string maps and a list of RailwayCustomer across launches in a cache file.
 * getInstance loads the file once per process, or creates and saves an empty object. Each setter
 * and reset rewrites the file. The three map setters copy their input into new maps with keys and
 * values converted by String.valueOf, so later changes to the caller's lists do not reach the
 * stored data. Passing null clears a list and still saves. readResolve makes each deserialized
 * object the shared instance.
 */
package com.dp.android.elong;

import com.velralio.entity.railway.train.RailwayCustomer;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestOthersData implements Serializable, Cloneable {

	private static TestOthersData instance;

	public ArrayList<HashMap<String, Object>> params;
	public ArrayList<RailwayCustomer> customerParams;
	public ArrayList<HashMap<String, Object>> flightDepartList;
	public ArrayList<HashMap<String, Object>> flightClassList;

	public static final String TAG = "TestOthersData";

	public Object Clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Returns the stored list itself, whose map values are all strings because of the conversion
	 * in setFlightClassList.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, Object>> getFlightClassList() {
		return flightClassList;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, Object>> getFlightDepartList() {
		return flightDepartList;
	}

	public static TestOthersData getInstance() {
		if (instance == null) {
			// Read only while instance is null, so the file is loaded at most once per process.
			Object obj = AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache/TestOthersData");
			if (obj == null) {
				instance = new TestOthersData();
				AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData",
						instance);
			} else {
				instance = (TestOthersData) obj;
			}
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, Object>> getParams() {
		return params;
	}

	public ArrayList<RailwayCustomer> getRailwayParams() {
		return customerParams;
	}

	public TestOthersData readResolve() throws ObjectStreamException,
			CloneNotSupportedException {
		// Deserialization clones the object and makes the clone the singleton.
		instance = (TestOthersData) clone();
		return instance;
	}

	/**
	 * Clears all four lists and saves, so the next launch loads an empty object.
	 */
	public void reset() {
		params = null;
		flightDepartList = null;
		flightClassList = null;
		customerParams = null;
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
	}

	public void setFlightClassList(ArrayList<HashMap<String, Object>> data) {
		if (data != null) {
			HashMap<String, Object> map, source;
			// A fresh list replaces the previous one on every call.
			flightClassList = new ArrayList<HashMap<String, Object>>();
			int len = data.size();
			for (int i = 0; i < len; ++i) {
				source = (HashMap<String, Object>) data.get(i);
				map = new HashMap<String, Object>();
				Set<Map.Entry<String, Object>> sets = source.entrySet();
				for (Map.Entry<String, Object> entry : sets) {
					Object value = entry.getValue();
					// String.valueOf turns a null value into "null" and an Integer 120 into "120";
					// nested lists or maps become their toString text.
					map.put(String.valueOf(entry.getKey()),
							String.valueOf(value));
				}
				flightClassList.add(map);
			}
			// Saved only after every row is copied, so the file never holds a partly copied list.
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		} else {
			flightClassList = null;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		}
	}

	public void setFlightDepartList(ArrayList<HashMap<String, Object>> data) {
		if (data != null) {
			HashMap<String, Object> map, source;
			flightDepartList = new ArrayList<HashMap<String, Object>>();
			int len = data.size();
			for (int i = 0; i < len; ++i) {
				source = (HashMap<String, Object>) data.get(i);
				map = new HashMap<String, Object>();
				Set<Map.Entry<String, Object>> sets = source.entrySet();
				for (Map.Entry<String, Object> entry : sets) {
					Object value = entry.getValue();
					map.put(String.valueOf(entry.getKey()),
							String.valueOf(value));
				}
				flightDepartList.add(map);
			}
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		} else {
			flightDepartList = null;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		}
	}

	public void setParams(ArrayList<HashMap<String, Object>> data) {
		if (data != null) {
			HashMap<String, Object> map, source;
			params = new ArrayList<HashMap<String, Object>>();
			int len = data.size();
			for (int i = 0; i < len; ++i) {
				source = (HashMap<String, Object>) data.get(i);
				map = new HashMap<String, Object>();
				Set<Map.Entry<String, Object>> sets = source.entrySet();
				for (Map.Entry<String, Object> entry : sets) {
					Object value = entry.getValue();
					map.put(String.valueOf(entry.getKey()),
							String.valueOf(value));
				}
				params.add(map);
			}
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		} else {
			params = null;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		}
	}

	/**
	 * Unlike the map setters, this stores the given list itself without copying, so later changes
	 * to it show through until the next save.
	 */
	public void setRailwayParams(ArrayList<RailwayCustomer> list) {
		if (list == null) {
			customerParams = null;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		} else {
			customerParams = list;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/TestOthersData", this);
		}
	}

	private TestOthersData() {
	}
}
