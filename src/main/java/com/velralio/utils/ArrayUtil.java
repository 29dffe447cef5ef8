/*
 * Linear search for the first index holding value, returning -1 when it is absent or the array is
 * null.
 */
package com.velralio.utils;

public final class ArrayUtil {

	public static final int indexOf(int[] array, int value) {
		if (array != null) {
			for (int i = 0, len = array.length; i < len; i++) {
				if (value == array[i]) {
					return i;
				}
			}
		}
		return -1;
	}

}
