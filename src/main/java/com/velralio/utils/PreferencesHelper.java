/*
 * Drives settings screens from an XML description. inflate parses preferences, group and item
 * elements into per-group lists of item maps holding "key", "type", "view" and optional "array"
 * and "default" entries, and collects the defaults. bindActivityItems registers an activity's item
 * list, after which bindActivity fills each view from shared preferences and attaches a listener
 * that writes changes back. The getters read the same preferences; getBooleanWithDefault falls
 * back to the collected defaults.
 */
package com.velralio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.widget.PreferenceTextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PreferencesHelper {
	/**
	 * Package-visible so the check listener can edit it directly; it is assigned once, in the
	 * constructor.
	 */
	SharedPreferences prefs;
	private HashMap<String, ArrayList<HashMap<String, Object>>> groupMap;
	private Context context;
	/**
	 * Filled lazily by loadDefaults from inflated groups and from bound item lists. A later entry
	 * with the same key overwrites an earlier one.
	 */
	private  HashMap<String, Object> defaults;// 保存偏好设置默认值列表
	/**
	 * Maps each activity to the item list that bindActivity walks. Calling bindActivityItems again
	 * for the same activity replaces its list.
	 */
	private  HashMap<Activity, ArrayList<HashMap<String, Object>>> activityItems = new HashMap<Activity, ArrayList<HashMap<String, Object>>>();

	public PreferencesHelper(Context paramContext) {
		this.context = paramContext;
		// prefs is still null at this point, so getPrefs returns the default shared preferences,
		// which then become the cached instance.
		this.prefs = getPrefs();
	}

	final SharedPreferences getPrefs() {
		return this.prefs != null ? this.prefs : PreferenceManager
				.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Items without a "default" entry are skipped, so their key keeps any default already
	 * recorded.
	 */
	private void loadDefaults(ArrayList<HashMap<String, Object>> paramArrayList) {
		if (this.defaults == null)
			this.defaults = new HashMap<String, Object>();
		int i = paramArrayList.size();
		for (int k = 0; k < i; k++) {
			HashMap<String, Object> hashMap = paramArrayList.get(k);
			String str = (String) hashMap.get("key");
			Object localObject = hashMap.get("default");

			if (localObject != null)
				this.defaults.put(str, localObject);
		}
	}

	public final ArrayList<HashMap<String, Object>> getGroup(String paramString) {
		// Returns null both before inflate creates the map and for an unknown group name.
		return this.groupMap != null ? this.groupMap.get(paramString) : null;
	}

	/**
	 * Does nothing for an activity that was not registered through bindActivityItems.
	 */
	public final void bindActivity(Activity activity) {
		if (this.activityItems.containsKey(activity)) {
			ArrayList<HashMap<String, Object>> items = this.activityItems
					.get(activity);
			int j = items.size();

			for (int k = 0; k < j; k++) {
				HashMap<String, Object> item = items.get(k);
				String key = (String) item.get("key");
				int viewId = AppUtils.toIntOr(item.get("view"), 0);
				View view = activity.findViewById(viewId);
				int valueType = AppUtils.toIntOr(item.get("type"), 0);
				Object defaultValue = item.get("default");

				// CheckBox is itself a TextView subclass, so testing it first keeps check boxes
				// out of the text branch.
				if ((view instanceof CheckBox)) {
					boolean checked = getPrefs().getBoolean(key,
							defaultValue == null ? false
									: ((Boolean) defaultValue).booleanValue());
					CheckBox checkBox = (CheckBox) view;
					checkBox.setChecked(checked);
					PreferenceCheckListener localPreferenceCheckListener = new PreferenceCheckListener(
							this, key);
					checkBox.setOnCheckedChangeListener(localPreferenceCheckListener);
				} else if ((view instanceof TextView)) {
					String value = null;
					// Type 0 and unknown types leave value null, so the view shows empty text.
					switch (valueType) {
					case 1:
						value = new StringBuilder()
								.append(getPrefs()
										.getInt(key,
												defaultValue == null ? 0 : AppUtils.toIntOr(defaultValue, 0))).toString();
						break;
					case 2:
						value = getPrefs().getString(key,
								defaultValue == null ? null : (String) defaultValue);
						break;
					case 3:
						value = new StringBuilder()
								.append(getPrefs().getFloat(
										key,
										defaultValue == null ? 0.0F
												: ((Float) defaultValue)
														.floatValue()))
								.toString();
						break;
					case 4:
						int optionIdx = getPrefs().getInt(key, defaultValue == null ? 0
                                : AppUtils.toIntOr(defaultValue, 0));
						int arrayId = AppUtils.toIntOr(item.get("array"), 0);
						// The stored option index selects the display string; an index outside the
						// array throws ArrayIndexOutOfBoundsException.
						value = activity.getResources().getStringArray(arrayId)[optionIdx];
						break;
					}
					TextView textView = (TextView) view;
					textView.setText(value);
					// Views for non-check-box items must be PreferenceTextView; for any other
					// TextView this cast throws ClassCastException.
					PreferenceTextView preferenceTextView = (PreferenceTextView) textView;
					preferenceTextView.setSourceText(value);
					PreferenceTextWatcher watcher = new PreferenceTextWatcher(this, key, valueType, activity, item);
					preferenceTextView.setOnTextChangedListener(watcher);
				}
			}
		}
	}

	/**
	 * Registers the list, merges its defaults into the shared map, then binds the views at once. A
	 * later bindActivity call rebinds from the same stored list.
	 */
	public final void bindActivityItems(Activity paramActivity,
			ArrayList<HashMap<String, Object>> paramArrayList) {
		this.activityItems.put(paramActivity, paramArrayList);
		loadDefaults(paramArrayList);
		bindActivity(paramActivity);
	}

	/**
	 * Reads the stream as UTF-8 and closes it on both success and failure. Any exception, such as
	 * a missing type attribute or an unknown view name, is logged and ends parsing; groups already
	 * closed stay in groupMap.
	 */
	public final void inflate(InputStream paramInputStream) {
		try {
			XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
			localXmlPullParser.setInput(paramInputStream, "utf-8");

			int i = localXmlPullParser.next();
			String str1 = null;
			String groupName = null;
			ArrayList<HashMap<String, Object>> localObject1 = null;
			int j;
			while (i != XmlPullParser.END_DOCUMENT) {
				Object defval= null;
				Field localField = null;

				switch (i) {
					case XmlPullParser.START_TAG:
						str1 = localXmlPullParser.getName();
						// A "preferences" element starts a new group map and discards any groups
						// parsed before it.
						if ("preferences".equals(str1)) {
							this.groupMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
						} else if ("group".equals(str1)) {
							localObject1 = new ArrayList<HashMap<String, Object>>();
							// Items that follow are appended to this list until the closing group
							// tag.
							groupName = localXmlPullParser.getAttributeValue(null, "name");
						} else if ("item".equals(str1)) {
							HashMap<String, Object> localHashMap = new HashMap<String, Object>();
							String key = localXmlPullParser.getAttributeValue(null, "key");
							localHashMap.put("key", key);
							String str4 = localXmlPullParser.getAttributeValue(null, "type");
							j = -1;
							// A missing type attribute leaves str4 null, so this call throws. An
							// unrecognised type is stored as -1.
							if (str4.equals("boolean")) {
								j = 0;
							} else if (str4.equals("int")) {
								j = 1;
							} else if (str4.equals("string")) {
								j = 2;
							} else if (str4.equals("float")) {
								j = 3;
							} else if (str4.equals("list")) {
								j = 4;
							}
							localHashMap.put("type", Integer.valueOf(j));
							// view and array ids are looked up by their resource names
							str4 = localXmlPullParser.getAttributeValue(null, "view");
							// The view name is resolved through reflection on R.id: view="title"
							// reads the static field R.id.title to get the int id. An unknown name
							// throws NoSuchFieldException.
							localField = R.id.class.getField(str4);
							int k = localField.getInt(null);
							localHashMap.put("view", Integer.valueOf(k));
							// Only list items (type 4) carry an array id, which is resolved from
							// R.array in the same way.
							if (j == 4) {
								str4 = localXmlPullParser.getAttributeValue(null, "array");
								localField = R.array.class.getField(str4);
								k = localField.getInt(null);
								localHashMap.put("array", Integer.valueOf(k));
							}
							str4 = localXmlPullParser.getAttributeValue(null, "defaultValue");
							// Defaults are parsed by type: "true" becomes a Boolean, "12" an
							// Integer for int and list items (for a list it is an option index),
							// and a float string a Float. Type -1 gets no default.
							if (!TextUtils.isEmpty(str4))
								switch (j) {
									case 0:
										defval = Boolean.valueOf(str4);
										break;
									case 1:
									case 4:
										defval = Integer.valueOf(Integer.parseInt(str4));
										break;
									case 2:
										defval = str4;
										break;
									case 3:
										defval = Float.valueOf(str4);
									break;
								}
							if (defval != null)
								localHashMap.put("default", defval);
							// Items must sit inside a group element; before the first group tag
							// the list is null.
							localObject1.add(localHashMap);
						}
						break;
					case XmlPullParser.END_TAG:
						str1 = localXmlPullParser.getName();
						if ("group".equals(str1)) {
							// A group is stored, and its defaults merged, only at its closing tag,
							// so a group cut off by an error is never stored.
							this.groupMap.put(groupName, localObject1);
							loadDefaults(localObject1);
						}
				}

				i = localXmlPullParser.next();
	        }
			paramInputStream.close();
			return;
		} catch (Exception localException) {
			Log.e("PreferencesHelper", "Preferences inflate failed", localException);
			try {
				paramInputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * commit writes synchronously.
	 */
	public final void putBoolean(String paramString, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = getPrefs().edit();
		localEditor.putBoolean(paramString, paramBoolean);
		localEditor.commit();
	}

	/**
	 * Falls back to the default collected by inflate or bindActivityItems, or false if there is
	 * none. For example, an item with defaultValue="true" that was never saved returns true. A
	 * non-Boolean default under the key throws ClassCastException.
	 */
	public final boolean getBooleanWithDefault(String paramString) {
		if (this.defaults == null)
			this.defaults = new HashMap<String, Object>();
		Boolean defaultValue = (Boolean) this.defaults.get(paramString);
		return getPrefs().getBoolean(paramString,
				defaultValue != null && defaultValue.booleanValue());
	}

	/**
	 * Ignores the collected defaults; a key that was never set reads false.
	 */
	public final boolean getBooleanValue(String paramString) {
		return getPrefs().getBoolean(paramString, false);
	}
}
