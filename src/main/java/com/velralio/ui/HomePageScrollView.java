/*
 * A ScrollView that takes a drag from its children once it has moved at least 50 px vertically,
 * and more vertically than horizontally, and damps over-scroll. It also runs its own Scroller in
 * computeScroll alongside the ScrollView's scrolling. If touch handling throws, it hands the event
 * to super once more.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

public class HomePageScrollView extends ScrollView{

    private boolean interceptReady = true;
    private int downX, downY;
    private int deltaX, deltaY;
    private int minDragDistance = 50;
    private Scroller scroller;

    public HomePageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs after the ScrollView's own step; while this Scroller is active its position
        // replaces whatever super applied, and postInvalidate keeps frames coming.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point stays fixed until UP or CANCEL rearms it; e.g. DOWN at y 100
                // then MOVE to y 160 with 10 px of sideways travel is taken.
                if(interceptReady) {
                    downX = x;
                    downY = y;
                    interceptReady = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = x - downX;
                deltaY = y - downY;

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
        boolean handled;
        try {
            Log.i("test", "onTouchEvent");

            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // An intercepted gesture delivers its UP here rather than to
                    // onInterceptTouchEvent, so the start point is rearmed here as well.
                    interceptReady = true;
                    break;
            }
            handled = super.onTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent)
    {
        // Drag deltas are halved and truncated toward zero: 9 becomes 4 and -3 becomes -1. A delta
        // of 1 or -1 would become 0, so it is kept whole and slow drags still move.
        int newDeltaY = (int)(deltaY * 0.5f);
        if(newDeltaY == 0) {
            newDeltaY = deltaY;
        }
        // The caller's maxOverScrollY is replaced by 100, so the content can be pulled up to 100
        // px past either end.
        int maxY = 100;
        return super.overScrollBy(deltaX, newDeltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxY, isTouchEvent);
    }
}
