package com.velralio.utils;

import android.view.View;

public final class KeyboardUtils {
    /**
     * 显示软键盘
     */
    public static void showKeyboard(View view) {
        // The handler binds to the calling thread's Looper, so the caller must be on a thread that
        // has one, normally the UI thread.
        FocusHandler handler = new FocusHandler(view);
        HandlerRunnable r = new HandlerRunnable(handler);
        // The keyboard request runs 500 ms later rather than immediately.
        handler.postDelayed(r, 500);
    }
}
