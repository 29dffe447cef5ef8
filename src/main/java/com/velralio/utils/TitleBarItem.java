/*
 * A LinearLayout that passes its enabled state to its direct children before changing its own.
 * Each ImageView child gets a background alpha of 0 when enabled and 128 when disabled, and each
 * TextView child is enabled or disabled to match.
 */
package com.velralio.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarItem extends LinearLayout {

    public TitleBarItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void setEnabled(boolean paramBoolean) {
        for (int i = 0; i < getChildCount(); i++) {
            View localView = getChildAt(i);
            if ((localView instanceof ImageView)) {
                ImageView localImageView = (ImageView) localView;
                // Every ImageView child needs a background drawable; a null one throws here.
                Drawable localDrawable = localImageView.getBackground();
                if (paramBoolean) {
                    localDrawable.setAlpha(0);
                } else {
                    localDrawable.setAlpha(128);
                }
                localImageView.setBackgroundDrawable(localDrawable);
            } else if ((localView instanceof TextView)) {
                ((TextView) localView).setEnabled(paramBoolean);
            }
        }
        // Only direct children are visited; views nested deeper keep their own state.
        super.setEnabled(paramBoolean);
    }
}
