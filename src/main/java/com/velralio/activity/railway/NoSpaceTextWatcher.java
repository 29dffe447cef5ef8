/*
 * Removes every space from an edit text as the user types. After each change, if the text holds a
 * space, the field gets a copy with no spaces and the cursor moves to its end.
 */
package com.velralio.activity.railway;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class NoSpaceTextWatcher implements TextWatcher
{
    private final EditText editText;
    final RailwayAddCustomerActivity activity;

    NoSpaceTextWatcher(final RailwayAddCustomerActivity activity, final EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    public final void afterTextChanged(Editable s)
    {
        final String text = s.toString();
        boolean hasSpace = text.indexOf(" ") != -1;
        if (hasSpace)
        {
            String newText = text.replace(" ", "");

            // If this watcher is attached to the same field, setting the text calls it again. That
            // second pass finds no space and does nothing.
            editText.setText(newText);
            // An empty result leaves the cursor alone, since there is no end to move it to.
            if (!TextUtils.isEmpty(newText))
            {
                try
                {
                    Selection.setSelection(
                        editText.getEditableText(), newText.length());
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
