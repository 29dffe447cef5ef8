/*
 * Draws a translucent circle that grows from the touch point of a TextView while it is pressed. A
 * DOWN records the point and the time and invalidates. Each onDraw then draws the circle, widens
 * it and invalidates again, so the ripple moves one step per frame. An UP, a CANCEL or a slow
 * frame resets the state, and the circle is gone on the next draw.
 */
package com.velralio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AndroidLWavesTextView extends TextView {

    private float touchX = -1f;
    private float touchY = -1f;
    private long startTime;
    Paint paint = new Paint();
    /**
     * Starts at 5 for the first ripple; resetState sets it back to 0 for later ones.
     */
    int radius = 5;
    boolean rippling = false;
    int viewWidth;
    int viewHeight;

    public AndroidLWavesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int colorAlpha = 51;
        int colorRgb = 255;
        // White at alpha 51 of 255, which is about 20% opacity.
        paint.setColor(Color.argb(colorAlpha, colorRgb, colorRgb, colorRgb));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isEnabled()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            int outerRadius = Math.max(viewHeight, viewWidth);
            int playTimes = 18;
            // The circle reaches the larger side in 18 steps; with integer division a 360 x 200
            // view gives stepLen 20.
            int stepLen = outerRadius / playTimes;
            boolean invalidate = false;
            int milliseconds = 400;
            // startTime is reset on each drawn step, so the 400 ms limit applies to the gap
            // between two frames, not to the whole ripple. A touch at exactly 0 on either axis
            // fails the > 0 test.
            if (radius < outerRadius && rippling && touchX > 0 && touchY > 0
                    && (System.currentTimeMillis() - startTime < milliseconds)) {
                startTime = System.currentTimeMillis();
                invalidate = true;
                canvas.drawCircle(touchX, touchY, radius, paint);
                radius += stepLen;

            } else if (rippling) {
                // Once the circle is full size or a frame gap runs over, the last circle is drawn
                // once more and the state is cleared, with no further invalidate.
                invalidate = false;
                canvas.drawCircle(touchX, touchY, radius, paint);
                resetState();
            } else {
                invalidate = false;
                resetState();
            }

            if (invalidate) {
                invalidate();
            }
        }

    }

    private void resetState() {
        radius = 0;
        touchX = -1;
        touchY = -1;
        rippling = false;
        startTime = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled view returns true, so it still consumes the touch stream without reacting to
        // it.
        boolean enable = true;
        if (isEnabled()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // A new ripple starts only when none is pending; resetState puts both coordinates
                // at -1.
                if (touchX < 0 && touchY < 0 && isEnabled()) {
                    touchX = event.getX();
                    touchY = event.getY();
                    rippling = true;
                    startTime = System.currentTimeMillis();
                    invalidate();
                }

            } else if (MotionEvent.ACTION_CANCEL == action) {
                rippling = false;
                resetState();
                invalidate();
            } else if (MotionEvent.ACTION_UP == action) {
                rippling = false;
                resetState();
                invalidate();
            }
            enable = super.onTouchEvent(event);
        }

        return enable;
    }
}
