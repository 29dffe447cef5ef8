package com.dp.android.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles messages on the looper it is given: what 1 hides the owning task's tip view, and any
 * other value is ignored.
 */
final class TipTimerHandler extends Handler {
    final TipTimerTask timerTask;

    TipTimerHandler(TipTimerTask task, Looper looper) {
        super(looper);
        timerTask = task;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                timerTask.tipView.hideTip();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
