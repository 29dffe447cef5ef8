/*
 * A TimerTask that asks the input method service to hide the soft keyboard for the given view's
 * window; HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly on screen.
 */
package com.dp.android.elong;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * The task to hide soft keyboard in Activity, using InputManager.
 * 
 */
final class HideSoftInputTask extends TimerTask {

    private final Context context;
    private final View view;

    HideSoftInputTask(Context context, View view) {
        super();
        this.context = context;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
