package com.velralio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        // Only message 0 is handled; it is the one HandlerRunnable sends.
        if (msg.what == 0) {
            final View v = this.view;
            // The view is made focusable and focused first, because showSoftInput acts on the view
            // that currently has focus.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            v.requestFocusFromTouch();
            InputMethodManager inputManager = (InputMethodManager) v
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(v, 0);
        }
        super.handleMessage(msg);
    }

    private final View view;

    FocusHandler(View v) {
        this.view = v;
    }
}
