package com.velralio.infrastructure.utils;

/**
 * Array helpers.
 */
public final class JavaArray {

	private JavaArray() {
	}

	/** True when the array holds an element equal to the value (null matches null). */
	public static boolean contains(Object[] array, Object value) {
		for (Object element : array) {
			if (element == null ? value == null : element.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
