/*
 * Delivers a worker thread's result on the thread whose Looper created this handler, passing the
 * attempt count and the bundle's "data" value to the thread's listener.
 */
package com.dp.android.elong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ThreadResultHandler extends Handler {

    final JSONHttpJavaThread thread;

    ThreadResultHandler(JSONHttpJavaThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Results are dropped when no listener is set.
        if (thread.listener != null) {
            Bundle data = msg.getData();
            thread.listener.invoke(thread.attempts, data.getSerializable(
                    "data"));
        }
    }
}
