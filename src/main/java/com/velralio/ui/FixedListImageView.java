/*
 * An ImageView that, on Android versions before Jelly Bean, ignores every request to enter the
 * pressed state but still lets the state be cleared.
 */
package com.velralio.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedListImageView extends ImageView {
    /**
     * Evaluated once, when the class loads.
     */
    private static final boolean legacyPressBug = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

    public FixedListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedListImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (legacyPressBug && pressed) return;
        super.setPressed(pressed);
    }
}
