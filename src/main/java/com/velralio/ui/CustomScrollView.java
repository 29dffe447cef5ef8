/*
 * A ScrollView that takes a gesture from its children once the finger has moved at least 100 px
 * vertically from the DOWN point, and more vertically than horizontally. onInterceptTouchEvent
 * records the start point and makes the decision. Both handlers rearm the start point on UP or
 * CANCEL.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

    private boolean interceptReady   = true;
    private int downX, downY;
    private int deltaX, deltaY;
    private int minDragDistance = 100;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called so the ScrollView still tracks the gesture internally; its own decision is
        // discarded.
        super.onInterceptTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept until an UP or CANCEL resets the flag, so repeated DOWNs do not
                // move it.
                if(interceptReady) {
                    downX = x;
                    downY = y;
                    interceptReady = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = x - downX;
                deltaY = y - downY;

                // Example: DOWN at (50, 200) then MOVE to (80, 320) gives deltaY 120 and deltaX
                // 30, so the gesture is taken; a MOVE to (200, 260) is not.
                if (Math.abs(deltaY) >= minDragDistance &&
                        Math.abs(deltaY) > Math.abs(deltaX)) {

                    Log.i("test1", "return true");
                    return true;
                } else {
                    Log.i("test", "dY  : "+deltaY+" : "+deltaX);
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptReady = true;
                break;


        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("test", "onTouchEvent");

        // After interception, later events arrive here instead of at onInterceptTouchEvent, so the
        // start point is rearmed here too.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptReady = true;
                break;
        }

        return super.onTouchEvent(ev);
    }


}
