/*
 * Writes a PreferenceTextView's displayed text back to shared preferences under one key. The text
 * is converted by the item's type code from PreferencesHelper.inflate: 1 int, 2 string, 3 float, 4
 * index into the item's string array. Empty text removes the key, so later reads in bindActivity
 * fall back to the item's default.
 */
package com.velralio.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dp.android.elong.AppUtils;
import com.dp.android.widget.PreferenceTextView;

import java.util.HashMap;

final class PreferenceTextWatcher
  implements PreferenceTextView.OnTextChangedListener
{
  final PreferencesHelper helper;
  private final String key;
  private final int type;
  private final Activity activity;
  private final HashMap item;

  PreferenceTextWatcher(PreferencesHelper paramPreferencesHelper, String paramString, int paramInt, Activity paramActivity, HashMap paramHashMap)
  {
    this.helper = paramPreferencesHelper;
    this.key = paramString;
    this.type = paramInt;
    this.activity = paramActivity;
    this.item = paramHashMap;
  }

  @Override
  public final void onTextChanged(PreferenceTextView paramPreferenceTextView)
  {
    String str = paramPreferenceTextView.getDisplayText();
    SharedPreferences.Editor localEditor = this.helper.getPrefs().edit();
    if (TextUtils.isEmpty(str))
    {
    	localEditor.remove(this.key);
    }
    else
    {
      int i = 0;
      String[] arrayOfString;
      switch (this.type)
      {
      // Type 0 (boolean) and unknown types write nothing, though the commit below still runs.
      case 0:
      default:
        break;
      case 1:
    	  // Text that is not a valid integer throws NumberFormatException here and nothing is
    	  // committed; the float case behaves the same way.
    	  localEditor.putInt(this.key, Integer.parseInt(str));
    	  break;
      case 2:
    	  localEditor.putString(this.key, str);
    	  break;
      case 3:
    	  localEditor.putFloat(this.key, Float.parseFloat(str));
    	  break;
      case 4:
        // store the index of the selected option, 0 if it is not in the array
        arrayOfString = this.activity.getResources().getStringArray(AppUtils.toIntOr(this.item.get("array"), 0));
        for (int j = 0; j < arrayOfString.length; j++)
          if (str.equals(arrayOfString[j]))
          {
            // Only the first match counts. For options A, B, C and text "C", j reaches 2 and 2 is
            // stored.
            i = j;
            break;
          }
        localEditor.putInt(this.key, i);
        break;
      }
    }
    localEditor.commit();
  }
}
