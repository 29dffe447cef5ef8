package com.velralio.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.elong.train.R;

/**
 * Picks one value of 0..maxValue with up/down buttons or by typing; the value is shown as its
 * entry of displayedValues when those are set. A step fades the old value out and then shows the
 * new one; holding a button keeps stepping.
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(int oldValue, int newValue);
	}

	public interface ValueFormatter {
		String format(int value);
	}

	/** Milliseconds between two steps while a button is held. */
	private static final long LONG_PRESS_INTERVAL = 300;

	EditText inputText;

	ValueAnimator animator;

	private View incrementButton;

	private View decrementButton;

	private String[] displayedValues;

	private int maxValue;

	private int value;

	private int pendingValue;

	private OnValueChangeListener onValueChangeListener;

	private final LongPressCommand longPressCommand = new LongPressCommand();

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		incrementButton = findViewById(R.id.np_increment);
		decrementButton = findViewById(R.id.np_decrement);
		inputText = (EditText) findViewById(R.id.np_input);

		IncrementClickListener clickListener = new IncrementClickListener(this);
		IncrementLongClickListener longClickListener = new IncrementLongClickListener(this);
		incrementButton.setOnClickListener(clickListener);
		incrementButton.setOnLongClickListener(longClickListener);
		decrementButton.setOnClickListener(clickListener);
		decrementButton.setOnLongClickListener(longClickListener);
		inputText.setOnFocusChangeListener(new PickerFocusListener(this));

		animator = ObjectAnimator.ofFloat(inputText, View.ALPHA, 1f, 0f);
		animator.setDuration(100);
		animator.addListener(new PickerAnimatorListener(this));
		updateDisplay();
	}

	public final void setDisplayedValues(String[] values) {
		displayedValues = values;
		inputText.setRawInputType(values == null ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
	}

	public final void setMaxValue(int max) {
		maxValue = max;
		if (value > max) {
			value = max;
		}
	}

	public final void setOnValueChangedListener(OnValueChangeListener listener) {
		onValueChangeListener = listener;
	}

	public final void updateDisplay() {
		if (displayedValues != null && value < displayedValues.length) {
			inputText.setText(displayedValues[value]);
		} else {
			inputText.setText(String.valueOf(value));
		}
	}

	/**
	 * One step up or down, wrapping around at the ends. A step still fading is finished first.
	 */
	void changeValueByOne(boolean increment) {
		if (animator.isRunning()) {
			animator.end();
		}
		int next = increment ? value + 1 : value - 1;
		if (next > maxValue) {
			next = 0;
		} else if (next < 0) {
			next = maxValue;
		}
		pendingValue = next;
		animator.start();
	}

	/** The fade-out of a step has ended: shows the new value. */
	void applyPendingValue() {
		inputText.setAlpha(1f);
		setValueInternal(pendingValue);
	}

	void postChangeCurrentByOneFromLongPress(boolean increment) {
		removeCallbacks(longPressCommand);
		longPressCommand.increment = increment;
		post(longPressCommand);
	}

	/**
	 * Takes the typed text as the value when it names one (an entry of displayedValues, or a
	 * number); otherwise the current value is shown again.
	 */
	void validateInputTextView(View view) {
		if (animator.isRunning()) {
			animator.cancel();
			inputText.setAlpha(1f);
		}
		int typed = valueOf(String.valueOf(((TextView) view).getText()).trim());
		if (typed >= 0 && typed <= maxValue) {
			setValueInternal(typed);
		} else {
			updateDisplay();
		}
	}

	private int valueOf(String text) {
		if (displayedValues != null) {
			String lower = text.toLowerCase();
			for (int i = 0; i < displayedValues.length; i++) {
				if (lower.length() > 0 && displayedValues[i].toLowerCase().startsWith(lower)) {
					return i;
				}
			}
			return -1;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void setValueInternal(int newValue) {
		int oldValue = value;
		value = newValue;
		updateDisplay();
		if (oldValue != newValue && onValueChangeListener != null) {
			onValueChangeListener.onValueChange(oldValue, newValue);
		}
	}

	private final class LongPressCommand implements Runnable {
		boolean increment;

		@Override
		public void run() {
			changeValueByOne(increment);
			View button = increment ? incrementButton : decrementButton;
			if (button.isPressed()) {
				postDelayed(this, LONG_PRESS_INTERVAL);
			}
		}
	}
}
