/*
 * Saves a check box's state under one preference key each time it changes. Before saving, it
 * forwards the change to any OnCheckedChangeListener stored as the button's tag.
 * PreferencesHelper.bindActivity installs it on bound check boxes.
 */
package com.velralio.utils;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class PreferenceCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PreferencesHelper helper;
  private final String key;

  PreferenceCheckListener(PreferencesHelper paramPreferencesHelper, String paramString)
  {
    this.helper = paramPreferencesHelper;
    this.key = paramString;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // A button holds only one checked-change listener and this one takes that slot, so the tag is
    // where a screen can keep its own listener.
    Object localObject = paramCompoundButton.getTag();
    if ((localObject instanceof CompoundButton.OnCheckedChangeListener))
      ((CompoundButton.OnCheckedChangeListener)localObject).onCheckedChanged(paramCompoundButton, paramBoolean);
    SharedPreferences.Editor localEditor = this.helper.prefs.edit();
    localEditor.putBoolean(this.key, paramBoolean);
    // commit writes synchronously before onCheckedChanged returns.
    localEditor.commit();
  }
}
