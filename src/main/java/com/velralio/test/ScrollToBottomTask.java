/*
 * Runnable that TestActivity and its location listener post to the activity's handler; it scrolls
 * the activity's scrollView to the bottom so the newest log line is visible.
 */
package com.velralio.test;

import android.view.View;

final class ScrollToBottomTask implements Runnable {
    private final TestActivity activity;

    ScrollToBottomTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
