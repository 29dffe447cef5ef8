/*
 * Wraps a click listener so it is called at most once per 500 ms of elapsed realtime; clicks
 * arriving sooner after the last forwarded one are dropped without resetting the timer.
 */
package com.velralio.infrastructure.annotation;

import android.os.SystemClock;
import android.view.View;

public class MyOnClickListener implements View.OnClickListener {

    private final View.OnClickListener mListener;

    public MyOnClickListener() {
        this(null);
    }

    public MyOnClickListener(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * Starts at 0, so the first click passes.
     */
    private long clickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - clickTime >= 500) {
            clickTime = now;
            if (null != mListener) {
                mListener.onClick(v);
            }
        }
    }

}
