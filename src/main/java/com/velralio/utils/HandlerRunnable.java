package com.velralio.utils;

import android.os.Handler;

final class HandlerRunnable implements Runnable {
    private final Handler handler;

    HandlerRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Message 0 is the only code FocusHandler acts on.
        this.handler.sendEmptyMessage(0);
    }
}
