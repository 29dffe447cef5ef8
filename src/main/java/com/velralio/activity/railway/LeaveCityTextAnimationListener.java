/*
 * Animation listener for the departure-city text: when the first animation ends, it sets the new
 * text and starts the second animation it was given, so the text changes only between the two
 * animations. Repeat and start events are ignored.
 */
package com.velralio.activity.railway;

import android.view.animation.Animation;

final class LeaveCityTextAnimationListener implements Animation.AnimationListener {
    final RailwaySearchActicvity activity;
    /**
     * The animation to start after the text change; the animation passed to onAnimationEnd is not
     * the one started.
     */
    private final Animation animation;
    private final CharSequence text;

    LeaveCityTextAnimationListener(RailwaySearchActicvity railwaySearchActicvity, CharSequence charSequence, Animation animation) {
        this.activity = railwaySearchActicvity;
        this.text = charSequence;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
      this.activity.leaveCityText.setText(this.text);
      this.activity.leaveCityText.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
