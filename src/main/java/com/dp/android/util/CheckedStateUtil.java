package com.dp.android.util;

import android.util.SparseBooleanArray;
import android.widget.ListView;

/**
 * Copies the checked rows of a list between a boolean array (index = row) and a
 * SparseBooleanArray, and applies them to a ListView.
 */
public final class CheckedStateUtil {
	private CheckedStateUtil() {
	}

	public static void toSparseArray(boolean[] flags, SparseBooleanArray checked) {
		if (flags == null) {
			return;
		}
		for (int i = 0; i < flags.length; i++) {
			checked.put(i, flags[i]);
		}
	}

	public static void toBooleanArray(SparseBooleanArray checked, boolean[] flags) {
		if (flags == null) {
			return;
		}
		for (int i = 0; i < flags.length; i++) {
			flags[i] = checked != null && checked.get(i);
		}
	}

	public static void applyChecked(ListView listView, SparseBooleanArray checked) {
		for (int i = 0; i < checked.size(); i++) {
			listView.setItemChecked(checked.keyAt(i), checked.valueAt(i));
		}
	}
}
