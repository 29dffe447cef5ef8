/*
 * Whichever dialog button is pressed, saves the int value under the stored key through the
 * PreferenceHelper instance obtained from the fragment activity.
 */
package com.dp.android.elong;

import android.content.DialogInterface;

final class FragmentSettingsSaveListener implements DialogInterface.OnClickListener
{
    final BaseFragementActivity activity;

    private final String key;

    private final int value;

    FragmentSettingsSaveListener(BaseFragementActivity activity, String key, int value)
    {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The returned instance is discarded, so this line matters only for what getInstance does
        // when called with the application context before the save below.
        PreferenceHelper.getInstance(activity.getApplicationContext());
        PreferenceHelper.getInstance(activity).save(key, value);
    }
}
