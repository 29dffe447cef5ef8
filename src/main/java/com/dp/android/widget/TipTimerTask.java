package com.dp.android.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and posts message 1 to a handler on the main looper, so the tip is
 * hidden on the main thread.
 */
final class TipTimerTask extends TimerTask {
    Handler handler;
    final ElongTipView tipView;

    TipTimerTask(ElongTipView view) {
        handler = new TipTimerHandler(this, Looper.getMainLooper());
        tipView = view;
    }

    public final void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
