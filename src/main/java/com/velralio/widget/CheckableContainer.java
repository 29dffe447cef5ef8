/*
 * Lets a whole row act as one Checkable by forwarding isChecked, setChecked and toggle to the
 * first Checkable among its descendants, searched depth-first in child order. With no such
 * descendant, the row reads as unchecked and ignores changes.
 */
package com.velralio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableContainer extends LinearLayout implements Checkable {

	public CheckableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A Checkable child wins over anything nested in later siblings; the search repeats on every
	 * call, so it follows changes to the children.
	 */
	private static final Checkable findCheckable(ViewGroup group) {
		int n = group.getChildCount();
		for (int i = 0; i < n; i++) {
			View child = group.getChildAt(i);
			if (child instanceof Checkable) {
				return ((Checkable) child);
			} else if (child instanceof ViewGroup) {
				Checkable c = findCheckable(((ViewGroup) child));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public boolean isChecked() {
		Checkable ck = findCheckable(this);
		return ck != null ? ck.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		Checkable ck = findCheckable(this);
		if (ck != null)
			ck.setChecked(checked);
	}

	@Override
	public void toggle() {
		Checkable ck = findCheckable(this);
		if (ck != null)
			ck.toggle();
	}
}
