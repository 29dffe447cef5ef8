/*
 * Applies a NumberPicker's pending value when its animator ends, except for an end that follows a
 * cancel.
 */
package com.velralio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PickerAnimatorListener extends AnimatorListenerAdapter {
	final NumberPicker picker;

	PickerAnimatorListener(NumberPicker picker) {
		this.picker = picker;
	}

	/**
	 * Set by a cancel while the animator still runs and cleared at every end, so one cancel
	 * suppresses only the next end callback.
	 */
	private boolean cancelled = false;

	public final void onAnimationCancel(Animator animation) {
		if (this.picker.animator.isRunning()) {
			cancelled = true;
		}
	}

	public final void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			this.picker.applyPendingValue();
		}
		cancelled = false;
	}
}
