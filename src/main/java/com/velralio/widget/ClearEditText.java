/*
 * Edit field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. It listens to its own focus and text changes to toggle
 * the icon, and it detects the tap from the touch position on release.
 */
package com.velralio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.elong.train.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearIcon;

	public ClearEditText(Context paramContext) {
		this(paramContext, null);
	}

	public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context paramContext, AttributeSet paramAttributeSet,
			int paramStyle) {
		super(paramContext, paramAttributeSet, paramStyle);

		// A right drawable from the layout becomes the icon, otherwise the default resource is
		// used; bounds are set because setCompoundDrawables draws with the bounds already on the
		// drawable.
		Drawable localDrawable = getCompoundDrawables()[2];
		clearIcon = localDrawable;
		if (localDrawable == null) {
			clearIcon = getResources().getDrawable(
					R.drawable.editor_clear_default_icon);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		// The icon starts hidden; the first focus or text change decides whether it shows.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean paramBoolean) {
		Drawable localDrawable = null;
		if (paramBoolean) {
			localDrawable = this.clearIcon;
		}
		// Keeps the left, top and bottom drawables and swaps only the right one, so passing null
		// removes the icon.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], localDrawable,
				getCompoundDrawables()[3]);
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		setClearIconVisible(hasFocus() && paramCharSequence.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		Drawable localDrawable = getCompoundDrawables()[2];
		boolean bool = false;
		if (localDrawable != null) {
			// The field clears on release, not on press.
			if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
				// Counts as a hit only inside the icon's width left of the right padding, e.g.
				// width 400, padding 20 and icon 40 give x strictly between 340 and 380.
				bool = (((paramMotionEvent.getX() > getWidth()
						- getPaddingRight() - this.clearIcon
						.getIntrinsicWidth())) && ((paramMotionEvent.getX() < getWidth()
						- getPaddingRight())));
				if (bool) {
					setText("");
				}
			}
		}
		return super.onTouchEvent(paramMotionEvent);
	}
}
