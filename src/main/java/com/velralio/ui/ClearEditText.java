/*
 * An EditText that shows a clear icon in its right compound drawable slot while it has focus and
 * text, and empties the field when a release lands on that icon. Focus changes and text changes
 * both go through setClearIconVisible. The touch handler tests for a hit only while that slot
 * holds a drawable.
 */
package com.velralio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.elong.train.R;

public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle attribute keeps the normal EditText styling for views
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable in left, top, right, bottom order, so an icon set in XML
        // takes precedence over the default resource.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    R.drawable.hotel_list_hearbar_clear_icon);
        }

        // setCompoundDrawables draws with the bounds already on the drawable, so they are set once
        // here to its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float eventX = event.getX();
                // The hit area is the icon width just inside the right padding: with width 300,
                // padding 10 and a 40 px icon, x must lie strictly between 250 and 290.
                int leftX = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();

                boolean isInnerWidth = eventX > leftX && eventX < (getWidth() - getPaddingRight());
                if (isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon; the event still goes on
                    // to super for normal touch handling.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // This runs on every change, including setText, so the icon is shown only while the
        // field is focused.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

}
