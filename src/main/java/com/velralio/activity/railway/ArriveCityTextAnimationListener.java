/*
 * Chains two animations on the activity's arrival-city text: when the watched animation ends, it
 * swaps in the stored text and starts the stored second animation on the same view. The start and
 * repeat callbacks do nothing.
 */
package com.velralio.activity.railway;

import android.view.animation.Animation;

final class ArriveCityTextAnimationListener implements Animation.AnimationListener
{
    private final CharSequence text;
    private final Animation animation;
    final RailwaySearchActicvity activity;

    ArriveCityTextAnimationListener(
        final RailwaySearchActicvity activity,
        final CharSequence text, final Animation animation)
    {
        this.activity = activity;
        this.text = text;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The text changes before the second animation starts, so that animation plays on the new
        // text.
        activity.arriveCityText.setText(text);
        activity.arriveCityText.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
