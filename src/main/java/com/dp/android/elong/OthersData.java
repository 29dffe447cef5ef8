/*
 * Holds a logout-prompt flag, a JSON parameter string and a bank list as a serializable,
 * process-wide object kept in a cache file. getInstance reads the file once, creating and saving a
 * fresh object when nothing is read. Each setter and reset writes the whole object back.
 * setJparams stores JSON as text and getJparams parses it again. readResolve makes any
 * deserialized copy the shared instance.
 */
package com.dp.android.elong;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.entity.CreditCardTypeResponse;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class OthersData implements Serializable, Cloneable {

	private static OthersData instance;

	public boolean requestLogoutPrompt;
	public String strJparams;
	public CreditCardTypeResponse bankList;

	public static final String TAG = "OthersData";

	public Object Clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void Save() {
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
	}

	public CreditCardTypeResponse getBankList() {
		return bankList;
	}

	public static OthersData getInstance() {
		if (instance == null) {
			Object obj = AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache/OthersData");
			// When nothing is read, the new empty object is saved at once so later launches load
			// it.
			if (obj == null) {
				instance = new OthersData();
				AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", instance);
			} else {
				instance = (OthersData) obj;
			}
		}
		return instance;
	}

	public JSONObject getJparams() {
		JSONObject json = null;
		// Returns null both when no parameters are stored and when the stored text fails to parse.
		if (strJparams != null) {
			try {
				json = JSONObject
						.parseObject(strJparams);
			} catch (JSONException ex) {
				json = null;
			}
		}
		return json;
	}

	public boolean isRequestLogoutPrompt() {
		return requestLogoutPrompt;
	}

	public OthersData readResolve() throws ObjectStreamException,
			CloneNotSupportedException {
		// Each deserialization clones the read object and makes the clone the singleton, replacing
		// any earlier instance.
		instance = (OthersData) clone();
		return instance;
	}

	public void reset() {
		requestLogoutPrompt = false;
		strJparams = null;
		bankList = null;
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
	}

	public void setBankList(CreditCardTypeResponse bankList) {
		this.bankList = bankList;
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
	}

	public void setJparams(JSONObject json) {
		if (json == null) {
			strJparams = null;
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
		} else {
			strJparams = json.toString();
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
		}
	}

	/**
	 * With needSave false the change stays in memory only, until another setter, reset or Save
	 * writes the object.
	 */
	public void setJparams(JSONObject json, boolean needSave) {
		if (json == null) {
			strJparams = null;
			if (needSave) {
				AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
			}
		} else {
			strJparams = json.toString();
			if (needSave) {
				AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
			}
		}
	}

	public void setRequestLogoutPrompt(boolean requestLogoutPrompt) {
		this.requestLogoutPrompt = requestLogoutPrompt;
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/OthersData", this);
	}

	private OthersData() {
	}

}
