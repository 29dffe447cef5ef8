package com.velralio.widget;

import java.util.Formatter;
import java.util.Locale;

final class TwoDigitFormatter implements NumberPicker.ValueFormatter {
	final StringBuilder mBuilder = new StringBuilder();

	final Formatter mFmt = new Formatter(mBuilder, Locale.US);

	final Object[] mArgs = new Object[1];

	@Override
	public final String format(int value) {
		mArgs[0] = value;
		// The builder is emptied first because the Formatter appends to it, and its contents are
		// the returned text.
		mBuilder.delete(0, mBuilder.length());
		mFmt.format("%02d", mArgs);
		return mFmt.toString();
	}
}
