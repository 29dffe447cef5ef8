package com.dp.android.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the tip on ACTION_UP and returns false, leaving the touch for the view's own handling.
 */
final class TipTouchListenerAlt implements View.OnTouchListener {
    final ElongTipView tipView;

    TipTouchListenerAlt(ElongTipView view) {
        tipView = view;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tipView.hideTip();
        }
        return false;
    }
}
