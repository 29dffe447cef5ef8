/*
 * Handles a click on any dialog button by parsing the stored date text to an int and committing it
 * under the saveDate key of the supplied SharedPreferences.
 */
package com.dp.android.elong;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class FragmentSaveDateListener implements DialogInterface.OnClickListener
{
    final BaseFragementActivity activity;

    private final SharedPreferences preferences;

    private final String dateText;

    FragmentSaveDateListener(BaseFragementActivity activity, SharedPreferences preferences, String dateText)
    {
        this.activity = activity;

        this.preferences = preferences;
        this.dateText = dateText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = preferences.edit();
        // parseInt accepts only plain integer text: "12" stores 12, while "12x" or null throws and
        // nothing is written.
        editor.putInt("saveDate", Integer.parseInt(dateText));
        // commit writes synchronously on the calling thread before returning.
        editor.commit();

    }
}
