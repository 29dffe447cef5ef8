/*
 * Implements a text watcher whose three callbacks all do nothing. It holds the add-customer
 * activity it was built with but never reads it.
 */
package com.velralio.activity.railway;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher
{
    final RailwayAddCustomerActivity activity;

    EmptyTextWatcher(final RailwayAddCustomerActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
